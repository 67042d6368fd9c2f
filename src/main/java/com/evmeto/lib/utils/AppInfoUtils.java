/*
 * Reads facts about the running app and device from the package manager, the activity manager and
 * the Build fields, getting its Context through AppContext. Lookups catch their exceptions and
 * return a fixed value instead of throwing: -999 for a version code, an empty string for names,
 * and null for a process name. getVersionName keeps the first non-empty name it reads in a static
 * field and holds the class lock while doing so.
 */
package com.evmeto.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

public class AppInfoUtils {
    /**
     * Joins the reflected static fields of Build and Build.VERSION into one text, and starts each
     * class block with its simple name.
     */
    public static String getBuildInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("BUILD_INFO:");
        sb.append(dumpBuildFields(Build.class));
        sb.append(dumpBuildFields(Build.VERSION.class));
        return sb.toString();
    }


    /**
     * Returns -999 when the package is not installed or the lookup throws, so callers can tell a
     * failure from a real code.
     */
    public static int getVersionCodeForPackage(String packageName) {
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (Exception exception) {
            //
        }

        return -999;
    }

    private static String dumpBuildFields(Class clazz) {
        StringBuffer sb = new StringBuffer();
        sb.append("\nCLASSNAME:" + clazz.getSimpleName());
        // Each field is read with get(null), which only works for static fields. If the field is
        // not static or its value is null, get throws, the stack trace is printed and the field is
        // skipped. Its name has already been appended by then.
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                sb.append(" " + f.getName() + ":");
                sb.append(f.get(null).toString() + "\n");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }


    public static String getPackageName() {
        String packageName = "";
        try {
            PackageManager manager = AppContext.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Scans the running processes for the given pid. Returns null if the list is null, if no entry
     * matches, or if the call throws.
     */
    public static String getProcessName(Context context, int pId) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
            if (infoList == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo info : infoList) {
                if (info.pid == pId) {
                    return info.processName;
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    public static int getAppVersionCode() {
        return getVersionCodeForPackage(AppContext.getContext().getPackageName());
    }


    private static String cachedVersionName = "";


    /**
     * Only a successful non-empty read is kept. If the lookup fails or yields an empty or null
     * name, the next call tries again.
     */
    public synchronized static String getVersionName() {
        if (TextUtils.isEmpty(cachedVersionName)) {
            try {
                PackageManager manager = AppContext.getContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
                cachedVersionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedVersionName;
    }
}
