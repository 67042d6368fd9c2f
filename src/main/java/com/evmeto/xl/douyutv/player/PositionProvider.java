package com.evmeto.xl.douyutv.player;

/**
 * Lets callers read a playback position without depending on a whole player.
 */
public interface PositionProvider {
    /**
     * @return the current playback position
     */
    long getCurrentPosition();
}
