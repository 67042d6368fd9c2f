/*
 * Captures device details at construction into fields that Gson sends under short JSON keys.
 * Values come from DeviceInfo and from the system ANDROID_ID setting. userAgent, idfa, deviceType
 * and os are fixed, and numeric values are turned into strings, so a width of 1920 becomes "1920".
 */
package com.evmeto.tv.android.bean;

import android.content.Context;
import android.provider.Settings;

import com.evmeto.tv.android.utils.DeviceInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdDeviceInfo implements Serializable {

    @SerializedName("ua")
    public String userAgent = "Douyu_Android";//用户代理

    @SerializedName("imei")
    public String imei;//设备ID

    @SerializedName("idfa")
    public String idfa;//广告标识，IOS设备才有，Android设置为空

    @SerializedName("devtype")
    public String deviceType;//设备类型

    @SerializedName("os")
    public String os;//Android设置为 Android

    @SerializedName("osv")
    public String osv;//操作系统版本号

    @SerializedName("nt")
    public String network;//网络类型

    @SerializedName("op")
    public String operator;//运营商

    @SerializedName("w")
    public String width;//屏幕宽度

    @SerializedName("h")
    public String height;//屏幕高度

    @SerializedName("mac")
    public String mac;//设备mac地址

    @SerializedName("addid")
    public String addid;//android的设备ID

    public AdDeviceInfo(Context context) {
        imei = DeviceInfo.getImei(context);
        idfa = "";
        // Device type is always sent as "3".
        deviceType = "3";
        os = "Android";
        osv = DeviceInfo.getOsVersion();
        network = DeviceInfo.getNetworkType(context);
        // String.valueOf turns the operator value into text, whatever its type.
        operator = String.valueOf(DeviceInfo.getOperator(context));
        width = String.valueOf(DeviceInfo.getScreenWidth(context));
        height = String.valueOf(DeviceInfo.getScreenHeight(context));
        mac = DeviceInfo.getMacAddress(context);
        // Read from Settings.Secure through the content resolver of the given context.
        addid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
