package com.hpplay.premium;

/**
 * Stand-in for the cast-receiver SDK's callback of a shown ad (not in the tree, not served): told
 * when the ad screen is done.
 */
public interface AdCallback {
    void onFinish();
}
