package com.evmeto.lib.player.misc;

/**
 * Stand-in for the decoder library's custom data source type; the program only passes it on.
 */
public interface IMediaDataSource {
}
