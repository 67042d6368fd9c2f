/*
 * Converts dp to pixels using the app's display density.
 */
package com.evmeto.lib.utils;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result, e.g. 3 dp at density 1.5 gives 4.5 +
        // 0.5, which truncates to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
