package com.hpplay.premium;

import android.content.Context;

/**
 * Stand-in for the cast-receiver SDK's ad manager (not in the tree, not served; ads are not
 * rebuilt): the one instance the ad screens hold.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
