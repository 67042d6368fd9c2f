/*
 * Renders text as a QR code bitmap with ZXing's QRCodeWriter, turning each module of the matrix
 * into a black or white pixel. A logo, if given, is scaled and composited into the centre. Empty
 * content or a negative size returns null; any encoding or bitmap failure is printed, shown as a
 * toast and also returns null.
 */
package com.evmeto.xl.douyutv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * ====================================================
 * 描    述：二维码生成工具类
 * ====================================================
 */
public class QrCodeUtils {

    /***
     * <p>生成二维码图片的方法 </p>
     *
     * @param content 字符串内容
     * @param width 二维码的图片的宽
     * @param height 二维码的图片的高
     * @param logo 绘制在二维码中间的图片，可为null
     * @return Bitmap 二维码图片
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        try {
            if (TextUtils.isEmpty(content) || width < 0 || height < 0) {
                return null;
            }
            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
            qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The lowest level adds the fewest redundancy modules, so the code is less dense at a
            // given size.
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L); // 容错级别，设置最低
            // A one-module quiet zone, narrower than the encoder's default margin.
            qrParam.put(EncodeHintType.MARGIN, 1);//设置空白边距的宽度
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, qrParam);

            // Row-major indexing y * width + x matches setPixels below, which uses width as the
            // stride.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // Two colours need little depth; ARGB_4444 uses half the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0/* offset */, width/* stride */, 0, 0, width,
                    height);
            return logo == null ? bitmap : drawCenteredOverlay(bitmap, logo);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("二维码创建失败");
        }
        return null;
    }

    private static Bitmap drawCenteredOverlay(Bitmap format, Bitmap overlay) {
        if (format == null) {
            return null;
        }
        if (overlay == null) {
            return null;
        }
        int w = format.getWidth();
        int h = format.getHeight();
        int ow = overlay.getWidth();
        int oh = overlay.getHeight();
        // The zero checks avoid creating an empty bitmap and dividing by a zero logo width when
        // computing the scale.
        if (w == 0 || h == 0) {
            return null;
        }

        if (ow == 0 || oh == 0) {
            return null;
        }
        // The scale draws the logo at one fifth of the QR width: a 500 px code with a 200 px logo
        // gives 100 / 200 = 0.5, so a 100 px logo.
        float mScaleValue = (w * 1.0f * 1.0f / 5) / ow;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(format, 0, 0, null);
            // Scaling about the centre and then drawing the logo centred in unscaled coordinates
            // keeps it centred after scaling.
            canvas.scale(mScaleValue, mScaleValue, w / 2, h / 2);
            canvas.drawBitmap(overlay, (w - ow) / 2, (h - oh) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
