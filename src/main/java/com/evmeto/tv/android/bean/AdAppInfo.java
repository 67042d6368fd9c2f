/*
 * Serializable holder that sends the app's package name and visible label under the JSON keys
 * pname and aname; both are read from the given Context at construction.
 */
package com.evmeto.tv.android.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdAppInfo implements Serializable {

    @SerializedName("pname")
    public String pname;//包名

    @SerializedName("aname")
    public String aname;//应用名称

    public AdAppInfo(Context context) {
        pname = context.getPackageName();
        aname = getAppName(context);
    }

    /**
     * Returns "" when the package lookup or label loading throws; the exception is printed and not
     * rethrown.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            appName = info.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
