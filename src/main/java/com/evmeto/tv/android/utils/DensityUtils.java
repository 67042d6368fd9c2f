package com.evmeto.tv.android.utils;

import android.content.Context;

/** Sizes in dp to pixels, and text clean-up for the danmaku. */
public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** The text without what the pattern matches. */
    public static String replace(String text, String regex) {
        return text == null ? null : text.replaceAll(regex, "");
    }
}
