package com.evmeto.lib.player;

/**
 * Stand-in for the decoder library's wrapper of the system player; see AbstractMediaPlayer.
 */
public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
