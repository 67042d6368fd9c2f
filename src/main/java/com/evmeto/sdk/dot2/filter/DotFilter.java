package com.evmeto.sdk.dot2.filter;

/**
 * A rule that a DotConfig hands the dot SDK for its dots.
 */
public interface DotFilter {
}
