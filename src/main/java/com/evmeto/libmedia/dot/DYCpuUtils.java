/*
 * Static helpers that report CPU facts and share no state. The process CPU rate comes from the
 * CpuOccupied singleton, the processor name from /proc/cpuinfo, cpu0 frequencies from cpufreq
 * files under /sys, and the platform from a system property whose key depends on the manufacturer.
 * On failure, depending on the method, the error is printed and the result is null, "", "N/A" or
 * 0.
 */
package com.evmeto.libmedia.dot;

import android.os.Build;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DYCpuUtils {
    /**
     * MobileDevices picks one of these two keys for each manufacturer, and getCpuPlatform falls
     * back to the board key.
     */
    private static final String CPU_BOARD_TYPE = "ro.product.board";
    private static final String CPU_PLATFORM_TYPE = "ro.board.platform";

    /**
     * 获取当前进程的CPU占用率
     */
    public static double getCurProcessCpuRate() {
        // The result is a fraction, not a percent, and it is 0 when called on the main thread.
        return CpuOccupied.getInstance().getCpuPercent();
    }

    /**
     * 获取应用占用的CPU时间
     */
    private static long getAppCpuTime() {
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid
                    + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Adds fields 14 to 17 (counting from 1) of the process stat, which are utime, stime,
        // cutime and cstime, so time spent by waited-for children counts too.
        long appCpuTime = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long
                .parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16]);
        return appCpuTime;
    }

    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // A current kernel's first line is the index, "processor : 0"; the name stands under
            // one of these keys, the first of them in the file is used.
            while (text != null && !text.matches("(Processor|model name|Hardware)\\s*:.*")) {
                text = br.readLine();
            }
            br.close();
            if (text == null) {
                return null;
            }
            // The limit of 2 splits only at the first colon, so the value may itself contain
            // colons.
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            // Index 1 is the text after the first colon and the whitespace that follows it; e.g.
            // "model name\t: X" gives "X".
            return array[1];
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getMaxCpuFreq() {
        // cpufreq reports frequencies in kHz, and they are returned as text.
        return catCpuFreq("cpuinfo_max_freq");
    }

    public static String getMinCpuFreq() {
        return catCpuFreq("cpuinfo_min_freq");
    }

    /**
     * Reads cpu0's cpufreq file of that name through cat.
     */
    private static String catCpuFreq(String name) {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/" + name};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            try {
                InputStream in = process.getInputStream();
                // new String(re) decodes all 24 bytes, so when the first read is short the string
                // ends in zero bytes. The trim below strips these along with the newline, because
                // it removes characters up to U+0020 at both ends.
                byte[] re = new byte[24];
                while (in.read(re) != -1) {
                    result = result + new String(re);
                }
                in.close();
            } finally {
                process.destroy();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // If cat fails to start or its output can't be read, the result is "N/A".
            result = "N/A";
        }
        return result.trim();
    }

    public static String getCurCpuFreq() {
        // Reads the current-frequency file directly rather than through cat, and keeps "N/A" when
        // the file can't be opened or read.
        String result = "N/A";
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            result = text.trim();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getCpuPlatform() {
        for (MobileDevices mobileDevices : MobileDevices.values()) {
            // Compares the upper-cased manufacturer with each entry and reads the key of the first
            // match; e.g. "Huawei" becomes "HUAWEI" and selects ro.board.platform.
            if (TextUtils.equals(mobileDevices.getManufacturer(), getMobileManufacturer())) {
                return getBuildValue(mobileDevices.getCpuPlatform());
            }
        }

        return getBuildValue(CPU_BOARD_TYPE);
    }

    private static String getBuildValue(String key) {
        String ret = "";
        try {
            // SystemProperties is outside the public SDK, so get(String) is found by reflection.
            // The class object is passed as the receiver, which invoke ignores for a static
            // method, and any failure leaves "".
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get", new Class<?>[]{String.class});
            ret = (String) getMethod.invoke(SystemPropertiesClass, new Object[]{key});
            ret = TextUtils.isEmpty(ret) ? "" : ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static String getMobileManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        manufacturer = TextUtils.isEmpty(manufacturer) ? "" : manufacturer;
        // Upper-casing lets the table's upper-case names match however the build spells the
        // manufacturer.
        return manufacturer.toUpperCase();
    }

    /**
     * Maps an upper-case manufacturer name to the property key that holds its CPU platform.
     */
    private enum MobileDevices {
        三星("SAMSUNG", CPU_BOARD_TYPE)
        , 华为("HUAWEI", CPU_PLATFORM_TYPE)
        , 小米("XIAOMI", CPU_BOARD_TYPE)
        , 宏达电子("HTC", CPU_BOARD_TYPE)
        , OPPO("OPPO", CPU_BOARD_TYPE)
        , VIVO("VIVO", CPU_BOARD_TYPE)
        , TCL("TCL", CPU_BOARD_TYPE)
        , 谷歌("GOOGLE", CPU_PLATFORM_TYPE)
        , 魅族("MEIZU", CPU_PLATFORM_TYPE),
        ;

        private String manufacturer;
        private String cpuPlatform;

        MobileDevices(String manufacturer, String cpuPlatform) {
            this.manufacturer = manufacturer;
            this.cpuPlatform = cpuPlatform;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getCpuPlatform() {
            return cpuPlatform;
        }

    }

}
