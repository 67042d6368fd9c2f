package com.evmeto.tv.android.utils;

/**
 * The players' states: 0 none, 1 set up, 4 released, 5 started, 6 playing after a stall. A player
 * is active from its setup until it is released.
 */
public class PlayerStateUtils {

    public static boolean isActive(int state) {
        return state != 0 && state != 4;
    }

    public static boolean isValidState(int state) {
        return isActive(state);
    }
}
