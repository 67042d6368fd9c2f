package com.evmeto.tv.android.view;

import android.app.AlertDialog;
import android.content.Context;

import com.evmeto.tv.android.utils.DeviceInfo;

/**
 * The settings screen's hidden debug dialog: what a bug report needs about the app and the device.
 */
public class DebugDialog extends AlertDialog {

    public DebugDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setTitle("Debug");
        setMessage("version: " + DeviceInfo.getVersionName(context)
                + "\nandroid: " + DeviceInfo.getOsVersion()
                + "\nscreen: " + DeviceInfo.getScreenWidth(context) + "x" + DeviceInfo.getScreenHeight(context)
                + "\nnetwork: " + DeviceInfo.getNetworkType(context)
                + "\ndevice id: " + DeviceInfo.getSavedDeviceId(context));
    }
}
