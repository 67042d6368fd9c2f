package com.evmeto.tv.android.common;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.tv.android.utils.DeviceInfo;

import java.util.UUID;

/**
 * The code that names this device to the servers (the User-Device header): made once and kept.
 */
public class DeviceCodeManager {

    private static final DeviceCodeManager INSTANCE = new DeviceCodeManager();

    public static DeviceCodeManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceCode(Context context) {
        String code = DeviceInfo.getSavedDeviceId(context);
        if (TextUtils.isEmpty(code)) {
            code = UUID.randomUUID().toString();
            DeviceInfo.saveDeviceId(context, code);
        }
        return code;
    }
}
