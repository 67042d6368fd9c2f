// Stand-in for the genius blur library (not served): blurs a bitmap in plain Java (a box blur run
// three times across and down, close to a stack blur) instead of its native code.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return original;
        }
        Bitmap bitmap = canReuseInBitmap && original.isMutable()
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[Math.max(w, h)];
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, radius, tmp);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(pixels, x, w, h, radius, tmp);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of n pixels from start (step apart) with its neighbours within radius. */
    private static void boxBlur(int[] px, int start, int step, int n, int radius, int[] out) {
        int a = 0, r = 0, g = 0, b = 0;
        int window = 2 * radius + 1;
        for (int i = -radius; i <= radius; i++) {
            int c = px[start + Math.min(Math.max(i, 0), n - 1) * step];
            a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
        }
        for (int i = 0; i < n; i++) {
            out[i] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            int cOut = px[start + Math.max(i - radius, 0) * step];
            int cIn = px[start + Math.min(i + radius + 1, n - 1) * step];
            a += (cIn >>> 24) - (cOut >>> 24);
            r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
            g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
            b += (cIn & 0xff) - (cOut & 0xff);
        }
        for (int i = 0; i < n; i++) {
            px[start + i * step] = out[i];
        }
    }
}
