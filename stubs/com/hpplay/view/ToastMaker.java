package com.hpplay.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the cast-receiver SDK's toast helper (not in the tree, not served): a plain Toast.
 */
public class ToastMaker {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
