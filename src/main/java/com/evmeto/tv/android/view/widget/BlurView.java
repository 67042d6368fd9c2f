/*
 * Shows a blurred snapshot of the top activity's window on a transparent SurfaceView. When the
 * surface is created, the decor view's drawing cache is captured and shrunk tenfold. The snapshot
 * is blurred on an IO thread, natively first and by a Java blur if that throws, then drawn
 * stretched over the surface on the main thread. The subscription set ties creation to teardown:
 * surfaceDestroyed cancels pending blurs, turns the cache off and recycles the snapshot, and
 * surfaceCreated makes a fresh set so a recreated surface blurs again.
 */
package com.evmeto.tv.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evmeto.tv.android.utils.BitmapUtils;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.tv.tvframe.log.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import net.qiujuer.genius.blur.StackBlur;
import com.evmeto.tv.android.view.blur.JavaBlur;

/**
 * 使用模糊实现的View
 *
 */
public class BlurView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "BlurView";

    private SurfaceHolder holder;

    /**
     * Written on the main thread and read by the blur running on an IO thread, hence volatile.
     */
    private volatile Bitmap bgBitmap;

    /**
     * May stay null if no top activity exists at construction; captureBackground tries again
     * before each capture.
     */
    private View decorView;

    private CompositeSubscription subscriptions;

    /**
     * Read only when a blur runs, so changes apply from the next surfaceCreated onward.
     */
    private int blurRadius = 8;

    public BlurView(Context context) {
        this(context, null);
        // Only logs; the Activity context is not used to find the decor view.
        if (context instanceof Activity) {
            Logger.info(TAG, "context is a instance of activity");
        }
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Logger.info(TAG, "init ");
        subscriptions = new CompositeSubscription();
        holder = getHolder();
        holder.addCallback(this);
        // Transparent pixel format keeps the undrawn surface from showing as an opaque block
        // before the blurred frame is posted.
        holder.setFormat(PixelFormat.TRANSPARENT);
        initDecorView();
    }

    /**
     * 获取该Activity的decorView
     */
    private void initDecorView() {
        // The window comes from whatever activity AppManager reports as top, not necessarily the
        // one hosting this view.
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            decorView = activity.getWindow().getDecorView();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info(TAG, "surfaceCreated");
        // An unsubscribed CompositeSubscription in RxJava 1 immediately unsubscribes anything
        // added to it, so a surface created again after surfaceDestroyed needs a new set or its
        // blur would be cancelled at once.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        startBlur();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.info(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.info(TAG, "surfaceDestroyed");
        if (decorView != null) {
            decorView.setDrawingCacheEnabled(false);
        }

        // Cancels a blur still in flight so its result is not drawn to the destroyed surface.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        BitmapUtils.recycle(bgBitmap);
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    private void startBlur() {
        // Null when no decor view is available; in that case nothing is drawn and the surface
        // stays transparent.
        bgBitmap = captureBackground();
        if (bgBitmap != null) {
            Logger.info(TAG, "bgBitmap.getWidth():" + bgBitmap.getWidth());
            Logger.info(TAG, "bgBitmap.getHeight():" + bgBitmap.getHeight());
            Logger.info(TAG, "bgBitmap.getByteCount():" + bgBitmap.getByteCount() / 1024 + " KB");
            // Each subscription emits one bitmap and never completes; the work runs on the IO
            // scheduler and onNext runs on the Android main thread where the canvas is locked.
            Subscription subscription = Observable
                    .create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            Logger.info(TAG, "=== Start blurring ===");
                            // Skips the blur entirely if the surface was destroyed before the IO
                            // thread picked up the work.
                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    Logger.info(TAG, "Blur by Jni");
                                    Bitmap bitmap = StackBlur.blurNatively(bgBitmap, blurRadius, false);
                                    subscriber.onNext(bitmap);
                                } catch (Exception e) {
                                    Logger.error(TAG, e.toString());
                                    Logger.info(TAG, "Blur by Java");
                                    Bitmap bitmap = JavaBlur.blur(bgBitmap, blurRadius, false);
                                    subscriber.onNext(bitmap);
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, e.toString());
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            Logger.info(TAG, "*** end blurring ***");
                            if (bitmap != null) {
                                Logger.info(TAG, "value.getWidth():" + bitmap.getWidth());
                                Logger.info(TAG, "value.getHeight():" + bitmap.getHeight());
                                Logger.info(TAG, "blur bg size :" + bitmap.getByteCount() / 1024 + " KB");
                                // lockCanvas returns null when the surface is not ready, in which
                                // case the blurred bitmap is dropped without drawing.
                                Canvas canvas = holder.lockCanvas();
                                if (canvas != null) {
                                    // The source is the downsampled bitmap and the destination is
                                    // the full view, so a 192x108 blur is stretched to fill, for
                                    // example, a 1920x1080 view.
                                    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                    Rect dst = new Rect(0, 0, getWidth(), getHeight());
                                    // Enables bitmap filtering and anti-aliasing so the tenfold
                                    // upscale is smoothed rather than blocky.
                                    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                                    canvas.setDrawFilter(drawFilter);
                                    canvas.drawBitmap(bitmap, src, dst, null);
                                    holder.unlockCanvasAndPost(canvas);
                                    // The blurred copy is recycled only after being posted, since
                                    // the surface keeps its own pixels.
                                    bitmap.recycle();
                                }
                            }
                        }
                    });
            // Registered so surfaceDestroyed can cancel it.
            subscriptions.add(subscription);
        }
    }

    private Bitmap captureBackground() {
        if (decorView == null) {
            initDecorView();
        }
        if (decorView == null) {
            return null;
        }
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // Each side is divided by this factor: a 1920x1080 decor view yields a 192x108 bitmap,
        // shrinking both memory and blur work.
        int sampleRate = 10;
        int width = decorView.getWidth() / sampleRate;
        int height = decorView.getHeight() / sampleRate;
        Bitmap bitmap = decorView.getDrawingCache();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // The scaled copy is independent of the cache, so the cache can be disabled and destroyed
        // before returning.
        decorView.setDrawingCacheEnabled(false);
        decorView.destroyDrawingCache();
        return scaledBitmap;
    }
}
