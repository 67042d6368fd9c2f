package com.evmeto.xl.douyutv.utils;

import android.content.Context;
import android.os.Process;

public class AppUtils {

    /**
     * Ends the app's process, for after its activities were finished.
     */
    public static void exitApp(Context context) {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
