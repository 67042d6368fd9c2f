/*
 * Paints a background image onto the two side bands of a transparent surface and leaves the
 * centered region undrawn. surfaceCreated, and each image loaded by setVerticalInfo, start a short
 * thread that calls run once. run blurs the bitmap it holds, or decodes a default drawable if it
 * holds none, then scales the bitmap to the view and draws it. run, surfaceDestroyed and the image
 * hand-off share this view's lock, so the bitmap is not recycled or swapped in the middle of a
 * draw.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.bean.VerticalInfoBean;
import com.evmeto.tv.android.utils.BitmapUtils;
import com.evmeto.tv.tvframe.log.Logger;

public class MaskSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private Bitmap background;
    /**
     * True between surfaceCreated and surfaceDestroyed; run draws only while it is set.
     */
    private boolean isRunning;
    private SurfaceHolder surfaceHolder;

    public MaskSurfaceView(Context context) {
        super(context);
        initHolder();
    }

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isRunning = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isRunning = false;
        // With background null, the next surfaceCreated starts again from the default drawable.
        BitmapUtils.recycle(background);
        background = null;
    }

    @Override
    public synchronized void run() {
        if (isRunning) {
            Logger.debug("MaskSurfaceView", "run ......");
            // A held bitmap is blurred by StackBlur each time run starts, so two runs on the same
            // image blur it twice.
            if (null != background && !background.isRecycled()) {
                background = net.qiujuer.genius.blur.StackBlur.blurNatively(background, 20, false);
            } else {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.mobile_player_bg);
            }
            if (!background.isRecycled()) {
                background = Bitmap.createScaledBitmap(background, getWidth(), getHeight(), true);
                if (isRunning && null != background) {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (null != canvas) {
                        // draw only the side areas outside a centered 16:9 region
                        int deWidth = (getWidth() - getHeight() / 16 * 9) / 2;
                        int deRWidth = getWidth() - deWidth;
                        Rect rectL = new Rect(0, 0, deWidth, getHeight());
                        Rect rectR = new Rect(deRWidth, 0, getWidth(), getHeight());

                        // The same rectangle serves as source and destination because the bitmap
                        // was scaled to the view's size.
                        canvas.drawBitmap(background, rectL, rectL, null);
                        canvas.drawBitmap(background, rectR, rectR, null);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }


    /**
     * Null info or an empty small-image URL leaves the current background. Glide decodes the image
     * as ARGB_8888 and caches the transformed result on disk. If the image arrives before the
     * surface exists, isRunning is false, and the run started by surfaceCreated picks up the
     * stored bitmap.
     */
    public void setVerticalInfo(VerticalInfoBean verticalInfoBean) {
        if (null != verticalInfoBean) {
            String imgUrl = verticalInfoBean.getSmallSrc();
            Logger.debug("setVerticalInfo", "getSmallSrc imgUrl:" + imgUrl);
            if (!TextUtils.isEmpty(imgUrl)) {
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                    // called when the bitmap has been loaded
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        synchronized (MaskSurfaceView.this) {
                            background = resource;
                        }
                        Logger.debug("setVerticalInfo", "onResourceReady isRunning:" + isRunning);

                        if (isRunning) {
                            new Thread(MaskSurfaceView.this).start();
                        }
                    }
                };

                Glide.with(getContext())
                        .load(imgUrl)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(target);
            }

        }
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        // surfaceCreated and surfaceDestroyed reach this view only through this registration, and
        // they start and stop the drawing.
        surfaceHolder.addCallback(this); //给surfaceView添加监听
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }
}
