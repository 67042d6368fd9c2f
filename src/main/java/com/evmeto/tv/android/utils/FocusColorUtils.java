package com.evmeto.tv.android.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Text colours that show which item has the focus.
 */
public class FocusColorUtils {

    /** The focused colour while the view has the focus, the normal one otherwise (colour resources). */
    public static void updateTextColor(boolean hasFocus, Context context, TextView view, int focusedColor, int normalColor) {
        view.setTextColor(context.getResources().getColor(hasFocus ? focusedColor : normalColor));
    }
}
