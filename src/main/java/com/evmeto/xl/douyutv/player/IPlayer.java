package com.evmeto.xl.douyutv.player;

/**
 * The player screen as its layers see it: they read the playback position through it.
 */
public interface IPlayer extends PositionProvider {
}
