/*
 * One-call static setup: switches LogUtil's debug mode, starts Bugly crash reporting with the
 * given channel and version, then passes the Application to LogUploadManager, whose report step
 * needs it.
 */
package com.evmeto.logupload;

import android.app.Application;
import android.content.Context;

import com.evmeto.dotlibrary.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class LUPApplication {

    private LUPApplication() {

    }

    /**
     * Call this once before LogUploadManager.upload. Without it the manager has no handler, so
     * reports are built but never delivered.
     */
    public static void init(Application application, boolean isDebug, String channel, String versionName) {
        LogUtil.debug(isDebug);

        initBugly(application, isDebug, channel, versionName);

        LogUploadManager.getInstance().init(application);
    }

    private static void initBugly(Context applicationContext, boolean isDebug, String channel, String versionName) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        // 设置发布渠道
        strategy.setAppChannel(channel);
        // 设置发布版本
        strategy.setAppVersion(versionName);
        // 初始化SDK的配置
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", isDebug, strategy);
    }
}
