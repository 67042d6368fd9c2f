/*
 * Shows toasts at the bottom centre with a y offset of 70 through the library's
 * showToastWithPosition; the position object is built on first use and reused for every later
 * toast.
 */
package com.evmeto.xl.douyutv.utils;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.Toast;

/**
 * ====================================================
 * 描    述：底部居中显示的吐司
 * ====================================================
 */
public class ToastUtils {
    private static com.evmeto.lib.utils.ToastUtils.ToastPosition toast = null;

    @SuppressLint("InflateParams")
    public static void showToast(String msg){
        // Uses the short duration.
        showToastAt(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastAt(String msg, int duration){
        if(toast == null) {
            toast = new com.evmeto.lib.utils.ToastUtils.ToastPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            toast.setXOffset(0);
            toast.setYOffset(70);
        }
        com.evmeto.lib.utils.ToastUtils.showToastWithPosition(msg, duration, toast);
    }
}
