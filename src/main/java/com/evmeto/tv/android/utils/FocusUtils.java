package com.evmeto.tv.android.utils;

import android.view.View;

/** Focus helpers of the older Java app's pages. */
public class FocusUtils {

    /** Moves the focus to view; true when it took it. */
    public static boolean requestFocus(View view) {
        return view != null && view.requestFocus();
    }
}
