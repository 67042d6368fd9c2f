package com.evmeto.tv.android.application.helper;

import android.content.Context;

import com.evmeto.tv.android.utils.ShuzilmHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * What the older Java app starts before anything else: the analytics SDK that its page statistics
 * report to.
 */
public class AppInitHelper {

    private static final AppInitHelper INSTANCE = new AppInitHelper();

    public static AppInitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", ShuzilmHelper.getChannel(context, "shuzilm"),
                UMConfigure.DEVICE_TYPE_BOX, null);
    }
}
