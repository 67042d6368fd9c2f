/*
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common), whose classes fail bytecode verification
 * on the JVM that runs the program here and which reports to its servers on the internet. Same calls
 * as the program makes; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i("UMConfigure", "analytics on, channel " + channel + ", device type " + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
