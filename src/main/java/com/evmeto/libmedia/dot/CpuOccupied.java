/*
 * Measures this process's CPU share through a lazily created singleton that picks one of two
 * sampling methods by API level. getCpuPercent refuses main-thread calls, then either runs top
 * once and reads the %CPU column of this process's row (API 26 and up) or compares jiffy counters
 * from /proc/stat and /proc/<pid>/stat between calls. The older path keeps the previous sample in
 * two fields, so each result covers the time since the last call. Both paths return a fraction, so
 * 0.05 means 5 percent.
 */
package com.evmeto.libmedia.dot;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * CPU页面占有率
 */
public class CpuOccupied {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile CpuOccupied instance = null;

    //Android8.0以下获取app的使用率使用/proc/pid/stat文件所需要用到的值
    private volatile Long lastCpuTime;
    /**
     * Both last-sample fields start null, and null in both means no sample has been taken yet,
     * which makes cpuPercentUnderO take a warm-up sample.
     */
    private volatile Long lastAppCpuTime;
    //是否是Android8.0以上
    private boolean mAboveAndroidO;

    private CpuOccupied() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAboveAndroidO = true;
        }
    }

    public static CpuOccupied getInstance() {
        if (instance == null) {
            synchronized (CpuOccupied.class) {
                if (instance == null) {
                    instance = new CpuOccupied();
                }
            }
        }
        return instance;
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Synchronized on the singleton so two threads can't interleave updates of the last-sample
     * fields. It returns 0 on the main thread because both methods block, one on a child process
     * and one on a 360 ms sleep.
     */
    public synchronized double getCpuPercent() {
        if (isOnMainThread()) {
            Log.e("DOT-CpuOccupied", "不能在主线程中调用DYCpuUtils.getCurProcessCpuRate()");
            return 0;
        } else {
            return mAboveAndroidO ? cpuPercentForO() : cpuPercentUnderO();
        }
    }

    double cpuPercentForO() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            int cpuIndex = -1;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // A header row sets the column index for the rows that follow, and it is skipped
                // so it is never matched as a process row.
                int tempIndex = getCPUIndex(line);
                if (tempIndex != -1) {
                    cpuIndex = tempIndex;
                    continue;
                }
                if (line.split("\\s+")[0].equals(String.valueOf(android.os.Process.myPid())) && cpuIndex != -1) {
                    String[] param = line.split("\\s+");
                    if (param.length <= cpuIndex) {
                        continue;
                    }
                    String cpu = param[cpuIndex];
                    if (cpu.endsWith("%")) {
                        cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                    }
                    // top gives a percent of one core, so dividing by the core count scales it to
                    // the whole device; e.g. 40 on 4 cores gives 10, returned as 0.10.
                    float rate = Float.parseFloat(cpu) / Runtime.getRuntime().availableProcessors();
                    return rate / 100;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return 0;
    }

    private int getCPUIndex(String line) {
        if (line.contains("CPU")) {
            String[] titles = line.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    double cpuPercentUnderO() {
        double appCpuPercent = 0;
        RandomAccessFile reader = null;
        RandomAccessFile readerProc = null;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            readerProc = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            String cpuString = reader.readLine();
            String procString = readerProc.readLine();
            // The first /proc/stat line starts with "cpu" and two spaces, so split(" ") leaves an
            // empty token at index 1, and indices 2 to 8 are the user, nice, system, idle, iowait,
            // irq and softirq jiffies.
            String[] cpu = cpuString.split(" ");
            String[] pro = procString.split(" ");
            long currentCpuTime = Long.parseLong(cpu[2]) + Long.parseLong(cpu[3]) + Long
                    .parseLong(cpu[4]) + Long.parseLong(cpu[5]) + Long.parseLong(cpu[6]) + Long
                    .parseLong(cpu[7]) + Long.parseLong(cpu[8]);
            long appTime = Long.parseLong(pro[13]) + Long.parseLong(pro[14]);
            if (lastCpuTime == null && lastAppCpuTime == null) {
                // first sample: remember it and measure again after a short pause
                lastCpuTime = currentCpuTime;
                lastAppCpuTime = appTime;
                // The pause gives the recursive call a real interval; that call finds both fields
                // set and takes the else branch, so the recursion goes only one level deep.
                Thread.sleep(360);
                return cpuPercentUnderO();
            } else {
                // Process ticks over all counted ticks in the interval; e.g. 18 of 360 gives 5.0,
                // returned as 0.05.
                appCpuPercent = (((double) (appTime - lastAppCpuTime) / (double) (currentCpuTime - lastCpuTime)) * 100);
                lastCpuTime = currentCpuTime;
                lastAppCpuTime = appTime;
                return appCpuPercent / 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (readerProc != null) {
                    readerProc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appCpuPercent / 100;
    }

}
