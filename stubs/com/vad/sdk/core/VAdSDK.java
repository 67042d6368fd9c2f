package com.vad.sdk.core;

import android.util.Log;

/**
 * Stand-in for the vad ad SDK (a vendor SDK, not served; ads are not rebuilt): its reports are
 * written to the log and sent nowhere.
 */
public class VAdSDK {
    private static final VAdSDK INSTANCE = new VAdSDK();

    public static VAdSDK getInstance() {
        return INSTANCE;
    }

    public void report(String session, String adposId, String creativeId, String type, String status, int value) {
        Log.d("VAdSDK", session + " " + adposId + " " + creativeId + " " + type + " " + status + " " + value);
    }
}
