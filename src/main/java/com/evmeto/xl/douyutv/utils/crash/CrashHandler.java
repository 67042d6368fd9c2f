/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it shows a short
 * toast, logs a report to DyLog under "Crash", waits three seconds and shuts the app down. The
 * report holds the app version, build info and the full stack trace. init must run once, early, to
 * store the context and take over from the previous default handler, which is kept for a null
 * throwable. The infos map is filled by collectDeviceInfo, read by buildReport, and keeps its
 * entries between calls.
 */
package com.evmeto.xl.douyutv.utils.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.lib.dylog.DyLog;
import com.evmeto.lib.utils.AppInfoUtils;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.utils.AppUtils;
import com.orhanobut.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import app.global.AppHolder;

/**
 * UncaughtException处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly at class load; with the private constructor, getInstance returns the only
     * instance there is.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Keys are overwritten on each collection, never cleared; being a HashMap, its entries come
     * out in no fixed order.
     */
    private Map<String, String> infos = new HashMap<>();

    private CrashHandler() {
    }

    /**
     * 收集错误信息，包括崩溃堆栈信息和APP版本、手机硬件信息
     */
    private String buildReport(Throwable throwable) {
        // Each entry becomes one "key=value" line, for example "versionCode=12", and the stack
        // trace text follows after the last one.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // printStackTrace already writes the "Caused by" chain, so each cause then appears a
        // second time as its own trace below the full one.
        Throwable cause = throwable.getCause();
        // 循环显示这个错误完整的栈信息
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        return sb.toString();
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 自定义错误处理,提示用户并收集、记录错误信息.
     */
    private boolean handleException(Throwable throwable) {
        // A null throwable returns false, and that is the only path to false; uncaughtException
        // uses it to choose the saved default handler.
        if (throwable == null) {
            return false;
        }
        Logger.t("[handleException]").e(throwable.getMessage());
        //弹出提示
        new Thread() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    Toast.makeText(AppHolder.application, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // 收集错误信息
        collectDeviceInfo(context);
        DyLog.log("Crash", buildReport(throwable));

        return true;
    }

    /**
     * A failed package lookup is only logged; build info is still added. A null versionName is
     * stored as the text "null".
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName",versionName);
                infos.put("versionCode",versionCode);
            }
        } catch (Exception e) {
            Logger.t("an error occurred when collect package info").e(e.getMessage());
        }
        infos.put("Build_info",AppInfoUtils.getBuildInfo());
    }

    /**
     * Keeps the context for later crash reports and saves the handler that was installed before
     * this one.
     */
    public void init(Context ctx) {
        context = ctx;
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A TimeoutException on the FinalizerWatchdogDaemon thread is only logged: no toast, no
        // report and no exit follow.
        if (e != null && t != null && TextUtils.equals(t.getName(), "FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
            DyLog.log("Crash", "ignore exception:" + e.getMessage());
            return;
        }
        // The default handler runs only for a null throwable when one was saved; any other case,
        // including null with no saved handler, goes to the exit path.
        if (!handleException(e) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                // The pause gives the toast thread time to show its message before the app is shut
                // down.
                Thread.sleep(3000);
            } catch (InterruptedException e2) {
                Logger.t("error : ").e(e2.getMessage());
            }
            TVApplication.getAppInstance().exitApp();
            AppUtils.exitApp(AppHolder.application);
        }
    }
}
