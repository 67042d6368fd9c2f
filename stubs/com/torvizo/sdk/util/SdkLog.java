// Stand-in for the remote-control SDK's log (the SDK is not served): writes to the Android log.
package com.torvizo.sdk.util;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "RemoteSdk";

    public static void log(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void logError(Throwable e, String message) {
        Log.e(TAG, message, e);
    }
}
