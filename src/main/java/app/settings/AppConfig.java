/*
 * Global logging and storage settings, read by Logger2 and SpHelper.
 */
package app.settings;

public class AppConfig {
    //日志开关
    public static boolean debugEnabled = true;
    //日志TAG
    public static String logTag = "TVideo";
    //键值存储名
    public static String prefsName = "config";
}
