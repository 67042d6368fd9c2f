/*
 * Opens another installed app by package name, using the package manager's launch intent for that
 * package. A null context, an empty name, or a package with no launchable activity makes the call
 * do nothing.
 */
package com.evmeto.xl.douyutv.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * ====================================================
 * 描    述：打开其他app的工具类
 * ====================================================
 */
public final class AppLauncher {

    public static void launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is required when the activity is started from a context that may not be an
            // activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
