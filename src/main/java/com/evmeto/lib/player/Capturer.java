/*
 * Captures one screen frame as a Bitmap. config builds a two-image RGBA ImageReader whose Surface
 * is returned by getInputSurface for a producer to draw into. start runs a thread with its own
 * Looper that waits for an image; the listener crops it, optionally stamps a watermark, passes it
 * to the callback and quits the loop. stop sets a volatile flag that suppresses the callback and
 * quits the loop early. The reader, watermark and callback are shared between the caller's thread
 * and the capture thread and are cleared when the loop ends, so config must run before
 * getInputSurface and start.
 */
package com.evmeto.lib.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.orhanobut.logger.Logger;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Capturer {
    private static final String TAG = Capturer.class.getName();

    private Rect mCrop;
    private Rect mMargin;
    private int mScreenWidth;
    private int mScreenHeight;
    private ImageReader mImageReader;
    private Bitmap mWatermark;
    private boolean isMobile;
    private Callback mCallback;
    private volatile boolean stopFlag;
    private volatile Looper mLooper;

    public Capturer() {
        Logger.t(TAG).d("new");
    }

    public int config(int screenWidth,
                      int screenHeight,
                      Rect crop,
                      Bitmap watermark,
                      Rect margin,
                      boolean isMobile) {
        Logger.t(TAG).d("config(): screenWidth=" + screenWidth
                            + " screenHeight=" + screenHeight
                            + " crop=" + crop + " margin=" + margin);

        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mCrop = crop;
        mWatermark = watermark;
        mMargin = margin;
        this.isMobile = isMobile;
        // Two images allow acquireLatestImage to drop a stale frame and return the newest.
        mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        if (mImageReader == null) {
            Logger.t(TAG).d("mImageReader is null");
            return 1;
        }

        return 0;
    }

    public Surface getInputSurface() {
        Logger.t(TAG).d("getInputSurface()");
        // Null until config runs, and null again after a capture ends and clears the reader.
        return mImageReader != null ? mImageReader.getSurface() : null;
    }

    public int start(Callback cb) {
        Logger.t(TAG).d("start()");
        mCallback = cb;
        // stop sets this flag, which suppresses the callback, and quits a capture thread already
        // waiting.
        stopFlag = false;
        // Each call starts a new thread that uses the reader from config; a finished capture nulls
        // that reader, so config must run again before the next start.
        new CaptureThread().start();
        return 0;
    }

    public int stop() {
        Logger.t(TAG).d("stop()");
        stopFlag = true;
        // mLooper can still be null if the thread has not prepared yet; in that case the flag
        // check in run quits the loop instead.
        if (mLooper != null) mLooper.quit();
        return 0;
    }

    public interface Callback {
        void onFinished(Bitmap bitmap);
    }

    private class CaptureThread extends Thread {
        private Handler mHandler;
        @Override
        public void run() {
            Looper.prepare();
            // Stored in a volatile field so stop, called on another thread, can quit this loop.
            mLooper = Looper.myLooper();
            // Quitting before loop makes loop return at once, so a stop issued before this thread
            // ran still ends it and closes the reader.
            if (stopFlag) mLooper.quit();
            // Kept in a local variable because the listener sets mImageReader to null before the
            // loop returns.
            ImageReader reader = mImageReader;

            mHandler = new Handler();
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
            // Blocks until the listener calls quit on this Looper after the first image, or stop
            // quits it.
            Looper.loop();
            reader.close();
            // Clears the field only if config has not installed a newer reader in the meantime.
            if (mImageReader == reader) mImageReader = null;
            mWatermark = null;
            mCallback = null;
            Logger.t(TAG).d("loop finshed");
        }

        private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Logger.t(TAG).d("onImageAvailable()");
                Image image = null;
                Bitmap bitmap = null;

                try {
                    image = mImageReader.acquireLatestImage();
                    // A return here still runs the finally block, so the callback receives null
                    // and the capture ends.
                    if (image == null)  return;
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    final int pixelStride = planes[0].getPixelStride();
                    final int rowStride = planes[0].getRowStride();
                    // The row stride can exceed pixelStride times width. For example, width 1080,
                    // pixelStride 4 and rowStride 4352 give 32 padding bytes, so the bitmap is
                    // 1080+32/4=1088 pixels wide to match the buffer layout.
                    final int rowPadding = rowStride - pixelStride * mScreenWidth;
                    Logger.t(TAG).d("pixelStride=" + pixelStride + " rowStride=" + rowStride + " rowPadding=" + rowPadding);

                    bitmap = Bitmap.createBitmap(mScreenWidth + rowPadding / pixelStride,
                                                 mScreenHeight,
                                                 Bitmap.Config.ARGB_8888);
                    if (bitmap == null)  return;
                    bitmap.copyPixelsFromBuffer(buffer);
                    // Keeps mScreenWidth columns and drops mCrop.top and mCrop.bottom rows; left
                    // and right are not used. For example, height 1920, top 60 and bottom 120
                    // leave 1740 rows.
                    bitmap = Bitmap.createBitmap(bitmap,
                                                 0, mCrop.top,
                                                 mScreenWidth, mScreenHeight - mCrop.top - mCrop.bottom);
                    Logger.t(TAG).d("croppedBitmap: width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
                    if (mWatermark != null) {
                        // This createBitmap overload returns an immutable bitmap, and a Canvas
                        // needs a mutable one, so the cropped image is drawn onto a new bitmap.
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()); // 创建新的位图
                        Canvas canvas = new Canvas(newBitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        // Mobile places the watermark top-right, inset by margin right and top,
                        // otherwise top-left. For example, width 1080, right margin 20 and
                        // watermark width 200 give x=860.
                        if (isMobile)
                            canvas.drawBitmap(mWatermark, mScreenWidth - mMargin.right - mWatermark.getWidth(), mMargin.top, null);
                        else
                            canvas.drawBitmap(mWatermark, mMargin.left, mMargin.top, null);
                        bitmap = newBitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (image != null) image.close();
                    // Skipped once stop has set the flag; otherwise the callback gets whatever
                    // bitmap exists, which after an exception may be null or uncropped.
                    if (mCallback != null && !stopFlag) {
                        Logger.t(TAG).d("capture finished");
                        mCallback.onFinished(bitmap);
                    }

                    // Closing the reader and quitting this Looper limits each start to at most one
                    // delivered frame and lets run finish its cleanup.
                    mImageReader.close();
                    mImageReader = null;
                    Looper.myLooper().quit();
                }
            }
        }
    }
}
