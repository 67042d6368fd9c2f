/*
 * Loads the native "avformat" library when an instance is created, and skips the load once the
 * static flag is set.
 */
package com.evmeto.lib.xdanmuku.x;

import com.orhanobut.logger.Logger;

public class JniAvFormat {

    private static final String TAG = "ZC_avformat";

    /**
     * jni是否已经加载
     */
    private static boolean sIsLoadJni;

    public JniAvFormat(){
        loadJni();
    }

    private static void loadJni() {
        if (sIsLoadJni) {
            return;
        }
        try {
            System.loadLibrary("avformat");
        } catch (Exception | UnsatisfiedLinkError e) {
            Logger.d("System.loadLibrary失败");
        }
        // The flag is set even after a failed load, so later instances do not retry.
        sIsLoadJni = true;
    }
}
