package com.hpplay.lelink;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Stand-in for the cast-receiver SDK's ad countdown overlay (not in the tree, not served; ads are
 * not rebuilt): the seconds left, and whether the ad may be skipped, shown as a short notice.
 */
public class AdCountdown {
    private static Toast toast;

    public static void init(Context context) {
        dismiss(context);
    }

    public static void update(Context context, int seconds, boolean canSkip) {
        dismiss(context);
        toast = Toast.makeText(context.getApplicationContext(), seconds + (canSkip ? "s  OK to skip" : "s"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
        toast.show();
    }

    public static void dismiss(Context context) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
