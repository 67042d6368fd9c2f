package io.github.ralrora.tvfocusframe.utils;

import android.content.Context;

/**
 * Display facts for the focus frame's scrolling speeds.
 */
public class DisplayUtils {

    /** The screen's density in dots per inch. */
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
