package com.hpplay.android.vod;

import android.content.Context;

/**
 * Stand-in for the cast-receiver SDK's video-on-demand module (not in the tree, not served): it
 * counts as initialised once made.
 */
public class VodSdk {
    private static boolean initialized;

    public VodSdk(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
