/*
 * Routes leveled log calls through a global switch and a default tag to LogUtil2.printLong. Both
 * enabled and defaultTag are copied from AppConfig when the class loads and can be changed later.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import app.settings.AppConfig;

public class Logger2 {
    //全局日志开关
    public static boolean enabled = AppConfig.debugEnabled;

    //默认TAG
    public static String defaultTag = AppConfig.logTag;

    public static void debug(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    public static void errorNoTag(String format, Object... args) {
        log(Log.ERROR, null, format, args);
    }

    public static void infoNoTag(String format, Object... args) {
        log(Log.INFO, null, format, args);
    }

    public static void verbose(String tag, String format, Object... args) {
        log(Log.VERBOSE, tag, format, args);
    }

    private static void log(int level, String tag, String format, Object... args) {
        // When disabled, the message is not formatted at all, so arguments cost nothing beyond the
        // call.
        if (enabled) {
            String msg = LogFormatter.format(format, args);
            msg = LogFormatter.join(new String[]{msg});
            // The NoTag methods pass null, and null or empty tags fall back to defaultTag.
            LogUtil2.printLong(level, TextUtils.isEmpty(tag) ? defaultTag : tag, msg);
        }
    }
}
