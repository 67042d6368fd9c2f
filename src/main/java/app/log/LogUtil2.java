/*
 * Writes to the Android log and splits messages longer than 3500 characters, because the platform
 * log cuts off long entries.
 */
package app.log;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

public class LogUtil2 {
    public static String LINE_SEPARATOR = lineSeparator();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String lineSeparator() {
        try {
            Class.forName("android.os.Build");
            // System.lineSeparator needs API 19; older devices, or any failure here, fall back to
            // "\n".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return System.lineSeparator();
            }
        } catch (Exception e) {
        }

        return "\n";
    }

    private static void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void printLong(int priority, String tag, String msg) {
        int MAX_LOG_LEN = 3500;
        if (msg.length() <= MAX_LOG_LEN) {
            println(priority, tag, msg);
        } else {
            int start = 0;

            int end;
            // An 8000-character message prints as [0,3500), [3500,7000) and [7000,8000), with end
            // capped at the message length.
            for(end = MAX_LOG_LEN; start < msg.length(); end = Math.min(end + MAX_LOG_LEN, msg.length())) {
                println(priority, tag, msg.substring(start, end));
                start = end;
            }
        }
    }

}
