package com.evmeto.tv.android.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the older Java app.
 */
public class BitmapUtils {

    /** Frees a bitmap's pixels; null and already recycled bitmaps are left alone. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
