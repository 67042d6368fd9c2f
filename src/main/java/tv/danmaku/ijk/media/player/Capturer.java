/*
 * Grabs one frame drawn into an ImageReader surface, crops it, optionally stamps a watermark, and
 * hands the Bitmap to a callback. Callers run config to build the reader, give getInputSurface to
 * whatever draws, then call start, which spawns a looper thread listening for images. That thread
 * ends after its first image callback by closing the reader, so a new capture needs config again.
 * stop may come from another thread; it suppresses the callback and ends a waiting loop.
 */
package tv.danmaku.ijk.media.player;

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
    private Callback mCallback;
    private ImageReader mImageReader;
    private int mScreenWidth;

    private int mScreenHeight;
    private Rect mCrop;
    private Rect mMargin;
    private Bitmap mWatermark;
    /**
     * Volatile, like mLooper, because the caller's thread and the capture thread share it; stop
     * quits the loop through mLooper once the thread has published it.
     */
    private volatile boolean stopFlag;
    private volatile Looper mLooper;
    private boolean isMobile;

    public interface Callback {
        void onFinished(Bitmap bitmap);
    }

    public  Capturer() {
        Logger.t(TAG).d("new");
    }

    /**
     * Returns 0 on success and 1 if no reader was created. It must run before start, because the
     * capture thread registers on mImageReader; margin must be non-null whenever watermark is.
     */
    public int config(int screenWidth, int screenHeight, Rect crop, Bitmap watermark, Rect margin, boolean isMobile) {
        Logger.t(TAG).d("config(): screenWidth="+screenWidth+" screenHeight="+screenHeight+" crop="+crop+" margin="+margin);
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mCrop = crop;
        mWatermark = watermark;
        mMargin = margin;
        this.isMobile = isMobile;

        mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        if (mImageReader == null) {
            Logger.t(TAG).d("mImageReader is null");
            return 1;
        }
        return 0;
    }

    public Surface getInputSurface() {
        Logger.t(TAG).d("getInputSurface()");
        if (mImageReader != null) {
            return mImageReader.getSurface();
        } else {
            return null;
        }
    }

    /**
     * Always returns 0; the result arrives later through callback, on the capture thread.
     */
    public int start(Callback callback) {
        Logger.t(TAG).d("start()");
        mCallback = callback;
        stopFlag = false;
        new CaptureThread().start();
        return 0;
    }

    /**
     * Stops the callback from firing, and quits a capture thread still waiting for an image.
     */
    public int stop() {
        Logger.t(TAG).d("stop()");
        stopFlag = true;
        if (mLooper != null) {
            mLooper.quit();
        }
        return 0;
    }

    private class CaptureThread extends Thread {

        private Handler mHandler;

        @Override
        public void run() {
            Looper.prepare();
            mLooper = Looper.myLooper();
            // If stop ran before mLooper was set, quitting now makes the loop below return at
            // once.
            if (stopFlag) {
                mLooper.quit();
            }
            // Keeps its own reference so the reader it listened to is closed even if config has
            // swapped in another, and the field is cleared only when it still holds that reader.
            ImageReader reader = mImageReader;
            mHandler = new Handler();
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
            Looper.loop();

            reader.close();
            if (mImageReader == reader) {
                mImageReader = null;
            }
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
                    // Returning here still runs finally, which calls back with a null bitmap and
                    // ends the capture.
                    if (image == null)
                        return;
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows can be wider than the image: width 1920, pixelStride 4 and rowStride
                    // 7744 give rowPadding 64, so the bitmap below is 1920 + 16 = 1936 pixels wide
                    // and takes the buffer as is.
                    int rowPadding = rowStride - pixelStride * mScreenWidth;
                    Logger.t(TAG).d("pixelStride="+pixelStride+" rowStride="+rowStride+" rowPadding="+rowPadding);

                    bitmap = Bitmap.createBitmap(mScreenWidth + rowPadding / pixelStride, mScreenHeight, Bitmap.Config.ARGB_8888);
                    if (bitmap != null) {
                        bitmap.copyPixelsFromBuffer(buffer);
                        // Drops the padding columns and the crop rows; height 1080 with crop top
                        // 100 and bottom 80 keeps 900 rows starting at row 100.
                        bitmap = Bitmap.createBitmap(bitmap, 0, mCrop.top, mScreenWidth, mScreenHeight - mCrop.top - mCrop.bottom);
                        Logger.t(TAG).d("croppedBitmap: width="+bitmap.getWidth()+" height="+bitmap.getHeight());
                        if (mWatermark != null) {
                            Bitmap tmpBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                            Canvas canvas = new Canvas(tmpBitmap);
                            canvas.drawBitmap(bitmap, 0, 0, null);

                            // Mobile puts the mark top-right: width 1920, margin.right 20 and a
                            // 200-pixel-wide mark give x = 1700.
                            if (isMobile) {
                                canvas.drawBitmap(mWatermark, mScreenWidth - mMargin.right - mWatermark.getWidth(),
                                        mMargin.top, null);
                            } else {
                                canvas.drawBitmap(mWatermark, mMargin.left, mMargin.top, null);
                            }

                            bitmap = tmpBitmap;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (image != null) {
                        image.close();
                    }
                    // Runs on failure too, so the callback may get null or a partly processed
                    // bitmap; quitting the looper here lets run() finish after this first image.
                    if (mCallback != null && !stopFlag) {
                        Logger.t(TAG).d("capture finished");
                        mCallback.onFinished(bitmap);
                    }
                    mImageReader.close();
                    mImageReader = null;
                    Looper.myLooper().quit();
                }
            }
        }
    }
}
