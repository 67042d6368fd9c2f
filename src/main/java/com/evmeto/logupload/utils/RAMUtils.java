/*
 * Reads memory figures for diagnostics and returns them as strings rather than numbers. Two
 * helpers read the kernel's /proc/meminfo text file directly, and one asks the Android
 * ActivityManager. The helpers share no state and need no call order. A null Context or a caught
 * IOException gives the literal "NULL" instead of an exception.
 */
package com.evmeto.logupload.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存相关工具类
 */
public final class RAMUtils {
    /**
     * Public no-argument constructor even though every member is static; an instance carries no
     * state.
     */
    public RAMUtils() {
    }

    /**
     * 逐行读取系统内存信息文件，读取结果不返回
     *
     * @param context
     * @return 始终为 "NULL"
     */
    public static String getMemoryInfo(Context context) {
        // 系统内存信息文件
        String path = "/proc/meminfo";
        // The Context is never used for reading; it only decides whether the file is opened at
        // all.
        if (context != null) {

            try {
                FileReader fr = new FileReader(path);
                BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
                // The loop only drains the file and discards each line, so the returned value
                // never depends on what was read.
                while (localBufferedReader.readLine() != null) {
                }
                localBufferedReader.close();
            } catch (IOException e) {
            }
        }
        return "NULL";
    }

    /**
     * 获取系统总内存
     *
     * @param context 可传入应用程序上下文。
     * @return 系统总内存
     */
    public static String getTotalMemory(Context context) {
        String path = "/proc/meminfo";// 系统内存信息文件
        String memoryInfo = "";

        // As in getMemoryInfo, the Context only gates the read; a null Context returns "NULL"
        // without touching the file.
        if (context != null) {
            try {
                FileReader localFileReader = new FileReader(path);
                BufferedReader localBufferedReader = new BufferedReader(
                        localFileReader, 8192);
                // Only the first line is kept, exactly as read and not parsed into a number. If
                // the file were empty, readLine would give null, and that null would be returned
                // as is.
                memoryInfo = localBufferedReader.readLine();
                localBufferedReader.close();
            } catch (IOException e) {
                return "NULL";
            }
        } else {
            memoryInfo = "NULL";
        }
        return memoryInfo;
    }

    /**
     * 获取当前可用内存
     *
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存。
     */
    public static String getAvailMemory(Context context) {
        String memoryInfo = "";
        if (context != null) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
                // formatFileSize turns the byte count in availMem into a human-readable size
                // string formatted through the context, so callers get text rather than a number.
                memoryInfo = Formatter.formatFileSize(context, mi.availMem);
            } else {
                memoryInfo = "NULL";
            }
        } else {
            memoryInfo = "NULL";
        }
        return memoryInfo;
    }
}
