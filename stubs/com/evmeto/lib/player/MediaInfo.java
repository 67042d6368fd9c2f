package com.evmeto.lib.player;

/**
 * Stand-in for the decoder library's media description: the player stand-in names its kind.
 */
public class MediaInfo {
    public String mMediaPlayerName;
}
