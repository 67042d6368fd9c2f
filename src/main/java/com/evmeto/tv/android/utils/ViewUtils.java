package com.evmeto.tv.android.utils;

import android.view.View;

/**
 * View checks of the older Java app.
 */
public class ViewUtils {

    /** A view is visible when it exists and is set VISIBLE. */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
