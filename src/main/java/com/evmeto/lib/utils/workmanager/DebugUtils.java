package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import app.global.AppHolder;

/**
 * Debug switch and helpers of the work manager.
 */
class DebugUtils {

    static boolean debug = AppHolder.DEBUG;

    static void log(String msg) {
        Log.d("WorkManager", msg);
    }

    /**
     * The activity a context belongs to, or null when it belongs to none.
     */
    static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
