package com.evmeto.lib.player.misc;

/**
 * Stand-in for the decoder library's track description; the stand-in player has no tracks.
 */
public interface ITrackInfo {
}
