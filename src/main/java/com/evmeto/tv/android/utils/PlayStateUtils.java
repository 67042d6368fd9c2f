package com.evmeto.tv.android.utils;

/** The preview player's states, as the players' (PlayerStateUtils). */
public class PlayStateUtils {

    public static boolean isActive(int state) {
        return PlayerStateUtils.isActive(state);
    }
}
