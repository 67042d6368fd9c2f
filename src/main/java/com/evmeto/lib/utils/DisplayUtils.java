/*
 * Reports screen size in pixels. getRealScreenHeight picks a source by API level to get the full
 * physical height, while the other two methods read the display metrics of the app context's
 * resources.
 */
package com.evmeto.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {

    @SuppressLint("NewApi")
    public static int getRealScreenHeight(Context context) {

        int realHeight = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // API 14–16 reach the hidden getRawHeight by reflection, API 17 and up use getRealMetrics,
        // and older releases fall back to resource metrics; if either of the first two throws, the
        // result stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //使用反射使用获取屏幕高度
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realHeight = (Integer) mGetRawH.invoke(windowManager.getDefaultDisplay());
            } catch (Exception e) {
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
                realHeight = realDisplayMetrics.heightPixels;
            } catch (Exception e) {
            }

        } else {
            realHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return realHeight;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        // Resource metrics may leave out system bars, so this can be smaller than
        // getRealScreenHeight.
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
