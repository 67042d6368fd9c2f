package com.evmeto.dlna.utils;

import android.os.Build;

import java.util.Random;

public class DeviceUtil {

    /**
     * A four-digit code that tells this TV apart from others on the network. DLNAApplication
     * stores it on first use, so it is drawn once.
     */
    public static String getDeviceCode() {
        return String.valueOf(1000 + new Random().nextInt(9000));
    }

    /**
     * Manufacturer and model, in the form VolumeManager lists devices ("Hisense/VIDAA_TV").
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }
}
