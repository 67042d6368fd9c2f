package com.evmeto.tv.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.evmeto.tv.tvframe.app.BaseApplication;

/**
 * One toast at a time for the older Java app: a new message replaces the one showing.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(String msg, int duration) {
        Context context = BaseApplication.getContext();
        if (context == null || msg == null) {
            return;
        }
        cancel();
        sToast = Toast.makeText(context, msg, duration);
        sToast.show();
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
