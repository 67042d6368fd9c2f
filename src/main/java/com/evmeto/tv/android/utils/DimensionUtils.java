package com.evmeto.tv.android.utils;

import android.content.Context;

/** Text sizes in sp to pixels. */
public class DimensionUtils {

    public static float spToPx(Context context, int sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
