package com.evmeto.lib.dylog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: each line goes to logcat and, once init has run, is appended to the day's .xlog
 * file under files/appdir/info/PACKAGE (which the log upload zips), with the time from the params
 * and the uid of the user holder.
 */
public class DyLog {

    private static Context context;
    private static DyLogParams params;
    private static DyLogConfig config = new DyLogConfig();
    private static volatile boolean logEnabled = true;

    public static void init(Context appContext, DyLogParams logParams, DyLogConfig logConfig) {
        context = appContext.getApplicationContext();
        params = logParams;
        if (logConfig != null) {
            config = logConfig;
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * What the app told init about itself (device id, app key), or null before init.
     */
    public static DyLogParams getDeviceInfo() {
        return params;
    }

    public static DyLogConfig getLogConfig() {
        return config;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /**
     * A line that is always kept, whatever the level.
     */
    public static void l(String tag, String msg) {
        write(Log.ASSERT, tag, msg);
    }

    /**
     * The folder of the log files, or null before init.
     */
    public static File getLogDir() {
        return context == null ? null : new File(context.getFilesDir(), "appdir/info/" + context.getPackageName());
    }

    private static synchronized void write(int level, String tag, String msg) {
        if (!logEnabled || level < config.getLogLevel()) {
            return;
        }
        Log.println(level == Log.ASSERT ? Log.INFO : level, tag, String.valueOf(msg));
        File dir = getLogDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        long seconds = params != null ? params.getTimestamp() : System.currentTimeMillis() / 1000;
        Date time = new Date(seconds * 1000);
        DyLogUserProvider user = DyLogUserHolder.getProvider();
        String uid = user != null && user.isEnabled() ? user.getUid() : null;
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time) + ".xlog");
        try (Writer out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss", Locale.US).format(time) + " " + level + " " + tag
                    + (uid != null ? " uid=" + uid : "") + " " + msg + "\n");
        } catch (IOException e) {
            Log.w("DyLog", "log file not written: " + e);
        }
    }
}
