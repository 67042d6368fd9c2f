package com.hpplay.premium;

import android.content.Context;

/**
 * Stand-in for the cast-receiver SDK's handler of ad links (not in the tree, not served), handed
 * to the ad SDK's stand-in, which never opens a link.
 */
public class AdUrlListener {
    private final Context context;

    public AdUrlListener(Context context) {
        this.context = context;
    }
}
