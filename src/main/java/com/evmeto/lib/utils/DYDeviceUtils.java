/*
 * Collects device details: subscriber id, Wi-Fi MAC address, manufacturer, brand, model, OS and
 * SDK version, SIM operator kind, and whether a package is installed. Values come from Build
 * fields, system services and files. Several lookups return an empty string, 0, false or a given
 * default when their data is missing. The MAC address is read by the nested MacAddressReader,
 * which chooses its source by SDK level, and any non-empty result is kept in a static cache.
 * getMobileDeviceName maps the upper-cased manufacturer onto the MobileDevices constants.
 */
package com.evmeto.lib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 获取设备相关信息的工具类
 */
public class DYDeviceUtils {

    /**
     * 获取SubscriberId
     */
    public static String getSubscriberId() {
        Context   context = AppContext.getContext();
        String    ret     = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Without READ_PHONE_STATE granted, it returns the empty string before calling the
            // service. A SecurityException or a null result also gives empty, so this method never
            // returns null.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }
            try {
                ret = tm.getSubscriberId();
            } catch (SecurityException e) {
                ret = "";
            }
            if (ret == null) {
                ret = "";
            }
        }
        return ret;
    }

    private static String cachedMacAddress;

    /**
     * Only a non-empty result short-circuits later calls. Below M it asks WifiManager, from M up
     * to but not including N it reads the wlan0 sysfs file, and from N on it walks the network
     * interfaces.
     */
    public static String getMacAddress() {
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        String mac;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = MacAddressReader.getWifiMacAddress(AppContext.getContext(), "02:00:00:00:00:00");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = MacAddressReader.readWlan0Address("02:00:00:00:00:00");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mac = MacAddressReader.readWlan0AddressFromInterfaces("02:00:00:00:00:00");
        } else {
            mac = "02:00:00:00:00:00";
        }
        cachedMacAddress = mac;
        return mac;
    }

    /**
     * The constant names are what getMobileDeviceName returns. The manufacturer keys must be upper
     * case, because they are compared exactly with getManufacturer, which upper-cases the build
     * value.
     */
    public enum MobileDevices {

        三星("SAMSUNG", "ro.product.board"),
        华为("HUAWEI", "ro.board.platform"),
        小米("XIAOMI", "ro.product.board"),
        宏达电子("HTC", "ro.product.board"),
        OPPO("OPPO", "ro.product.board"),
        VIVO("VIVO", "ro.product.board"),
        TCL("TCL", "ro.product.board"),
        谷歌("GOOGLE", "ro.board.platform"),
        魅族("MEIZU", "ro.board.platform");


        //用来识别的关键字
        private String manufacturer;
        //cpu识别使用的属性值
        private String cpuPlatform;

        MobileDevices(String manufacturer, String cpuPlatform) {
            this.manufacturer = manufacturer;
            this.cpuPlatform = cpuPlatform;
        }

        public String getCpuPlatform() {
            return cpuPlatform;
        }

        public String getManufacturer() {
            return manufacturer;
        }

    }

    /**
     * Returns the constant name of the first MobileDevices entry whose key equals the upper-cased
     * manufacturer. An unknown maker returns the upper-cased value itself, and an empty build
     * value returns the empty string.
     */
    public static String getMobileDeviceName() {
        String manufacturer = getManufacturer();
        MobileDevices[] devices = MobileDevices.values();
        for (MobileDevices device : devices) {
            if (TextUtils.equals(device.getManufacturer(), manufacturer)) {
                return device.name();
            }
        }
        return manufacturer;
    }

    /**
     * Spaces become hyphens, e.g. "Foo Bar" gives "Foo-Bar". A null or empty brand gives the empty
     * string.
     */
    public static String getBrand() {
        String str = Build.BRAND;
        String ret = TextUtils.isEmpty(str) ? "" : str;
        ret = ret.replaceAll(" ", "-");
        return ret;
    }

    /**
     * toUpperCase() with no argument applies the default locale's rules. A null or empty value
     * gives the empty string.
     */
    public static String getManufacturer() {
        String str = Build.MANUFACTURER;
        String ret = TextUtils.isEmpty(str) ? "" : str;
        ret = ret.toUpperCase();
        return ret;
    }

    /**
     * Applies the same cleanup as getBrand to Build.MODEL.
     */
    public static String getModel() {
        String str = Build.MODEL;
        String ret = TextUtils.isEmpty(str) ? "" : str;
        ret = ret.replaceAll(" ", "-");
        return ret;

    }

    /**
     * Only null is replaced, so an empty release string is returned as it is.
     */
    public static String getOsVersion() {
        String str = Build.VERSION.RELEASE;
        String ret = str == null ? "" : str;
        return ret;
    }

    /**
     * 返回Sim卡运营商： 0: UNKNOWN              1: 中国移动 2: 中国联通      3: 中国电信
     */
    public static int getSimOperatorType() {
        int result = 0;
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                                                                         .getSystemService
                                                                                 (Context.TELEPHONY_SERVICE);
        // The code string must match exactly. Any other code, including an empty one, and null all
        // give 0.
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator == null) {
            result = 0;
        } else if (simOperator.equals("46000") || simOperator.equals("46002")) {
            // CMCC
            result = 1;
        } else if (simOperator.equals("46001")) {
            // CUCC
            result = 2;
        } else if (simOperator.equals("46003")) {
            // CTCC
            result = 3;
        } else {
            result = 0;
        }
        return result;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True only when getPackageInfo returns an entry. A missing package throws and ends in false.
     */
    public static boolean isPackageInstalled(String pkg) {
        PackageInfo info = null;
        try {
            info = AppContext.getContext().getPackageManager().getPackageInfo(pkg, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each reader takes a default value, which it returns when its read fails.
     */
    static class MacAddressReader {
        public static String getWifiMacAddress(Context context, String defaultValue) {
            String mac = defaultValue;
            WifiManager manager = (WifiManager) context.getApplicationContext()
                                                       .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info;
            try {
                // If getConnectionInfo throws, for example on a null manager, the default is
                // returned.
                info = manager.getConnectionInfo();
                if (info == null) {
                    return mac;
                }
            } catch (Exception e) {
                return mac;
            }
            String wifiMac = info.getMacAddress();
            // An empty MAC string leaves the default in place.
            if (!TextUtils.isEmpty(wifiMac)) {
                mac = wifiMac;
            }

            return mac;
        }

        public static String readWlan0Address(String defaultValue) {
            String mac = defaultValue;
            try (BufferedReader reader = new BufferedReader(new FileReader(
                    new File("/sys/class/net/wlan0/address")))) {
                // Takes the first line of the file as it is. An empty file gives null here rather
                // than the default.
                mac = reader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mac;
        }

        private static String readWlan0AddressFromInterfaces(String defaultValue) {
            String mac = defaultValue;
            try {
                List<NetworkInterface> interfaces
                        = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    // Only the interface named wlan0, matched in any letter case, is used. If none
                    // matches, the loop ends and the default is returned.
                    if (!intf.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] addrs = intf.getHardwareAddress();
                    // A wlan0 interface with no hardware address returns the default at once.
                    if (addrs == null) {
                        return mac;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte addre : addrs) {
                        // Each byte becomes two upper-case hex digits and a colon, e.g. bytes 0x0A
                        // and 0xFF give "0A:FF:". The trailing colon is then dropped.
                        buf.append(String.format("%02X:", addre));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mac;
        }
    }
}
