package com.evmeto.lib.player;

/**
 * Stand-in for the decoder library's quality-of-service figures; the stand-in measures none.
 */
public class PlayerQoS {
}
