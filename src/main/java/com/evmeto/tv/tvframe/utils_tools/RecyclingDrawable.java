/*
 * Counts the views showing a bitmap and recycles the bitmap once that count reaches zero or below
 * after at least one display.
 */
package com.evmeto.tv.tvframe.utils_tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts the image views showing it and recycles its bitmap once none does.
 */
public class RecyclingDrawable extends BitmapDrawable {

    private int displayCount;
    /**
     * Keeps a drawable that was never shown, whose count starts at zero, from being recycled.
     */
    private boolean hasBeenDisplayed;

    public RecyclingDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                hasBeenDisplayed = true;
            } else {
                displayCount--;
            }
        }
        // Shown twice and then hidden twice, the count goes 1, 2, 1, 0, and only the last call
        // recycles.
        checkState();
    }

    private synchronized void checkState() {
        Bitmap bitmap = getBitmap();
        if (displayCount <= 0 && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
