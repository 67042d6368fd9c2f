// Stand-in for the remote-control SDK's helpers (the SDK is not served). Remote mode means a
// separate remote-control service answers the SDK's service intent on this device.
package com.torvizo.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.security.SecureRandom;
import java.util.List;

public class SdkUtils {
    public static final String ACTION_REMOTE_SERVICE = "com.torvizo.sdk.action.REMOTE_SERVICE";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    public static Intent serviceIntent(Context context, String sessionKey) {
        return new Intent(ACTION_REMOTE_SERVICE).putExtra("session", sessionKey)
                .putExtra("package", context.getPackageName());
    }

    public static boolean isRemoteMode(Context context) {
        Intent intent = new Intent(ACTION_REMOTE_SERVICE);
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
