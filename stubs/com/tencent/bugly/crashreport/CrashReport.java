/*
 * Stand-in for Tencent Bugly's crash report SDK (com.tencent.bugly:crashreport), whose real library
 * sends to its servers on the internet. Same calls as the program makes; what is set is kept in
 * memory and written to the log, nothing is sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";
    private static final Map<String, String> userData = new HashMap<>();
    private static String userId;
    private static String appChannel;

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            appVersion = version;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i(TAG, "crash reports on for " + appId);
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        appChannel = strategy.appChannel;
        initCrashReport(context, appId, debug);
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught (channel " + appChannel + ", user " + userId + ")", throwable);
    }
}
