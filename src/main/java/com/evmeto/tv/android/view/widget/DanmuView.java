/*
 * Wraps a DanmakuSurfaceView that shows live scrolling comments configured from SettingsStore. The
 * inner view is added on attach and removed on detach. updateVisibility either resumes it or, the
 * first time, runs initDanmu, which applies frame time, position and transparency and prepares the
 * view with an empty parser so the prepared callback can start drawing. Incoming messages become
 * scroll-type danmaku timed just after the clock reported by the draw callback. release undoes
 * initialization so the next updateVisibility prepares the view again.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.tv.android.manager.danmu.DanmuManager;
import com.evmeto.tv.android.utils.DensityUtils;
import com.evmeto.tv.android.utils.DimensionUtils;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.tvframe.log.Logger;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * Hosts a DanmakuSurfaceView. Messages arrive only through the listener returned by
 * getDanmuListener.
 */
public class DanmuView extends FrameLayout {

    private static final String TAG = "DanmuView";

    private SettingsStore settings;

    private DanmakuSurfaceView danmakuView;

    private DanmuManager danmuManager;

    /**
     * Last playback time reported by the draw timer; it stays -1 until the first timer update.
     */
    private long currentTime = -1;

    /**
     * Set before preparing and cleared only by release, so repeated updateVisibility calls prepare
     * the view just once.
     */
    private boolean danmuInitialized;

    public DanmuView(Context context) {
        super(context);
        initViews();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        settings = SettingsStore.getInstance(getContext());
        danmuManager = DanmuManager.getInstance();
        danmakuView = new DanmakuSurfaceView(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, "");
        // The inner view is created once in initViews but attached only here, so a DanmuView never
        // shows danmaku while detached.
        addView(danmakuView, ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "");
        removeAllViews();
    }

    public DanmuManager.DanmuListener getDanmuListener() {
        return danmuListener;
    }

    public void updateVisibility() {
        if (settings.isDanmuEnabled()) {
            Logger.debug(TAG, "显示弹幕 mIsDanmuInit：" + danmuInitialized);
            if (danmuInitialized) {
                // Already prepared, so stale danmaku are dropped and drawing resumes from time
                // zero instead of preparing again.
                danmakuView.removeAllDanmakus();
                danmakuView.showAndResumeDrawTask(0L);
            } else {
                initDanmu();
            }

        } else {
            Logger.debug(TAG, "关闭弹幕");
            danmakuView.hideAndPauseDrawTask();
            danmakuView.clear();
        }
    }

    /**
     * Configuration and the callback must be set before prepare, because prepare eventually calls
     * drawCallback.prepared, which starts drawing.
     */
    private void initDanmu() {
        Logger.debug(TAG, "");
        danmuInitialized = true;
        updateFrameRate();
        updateLayoutParams();
        updateTransparency();
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(drawCallback);
        danmakuView.removeAllDanmakus();
        if (settings.isDanmuEnabled()) {
            danmakuView.show();
        }
        danmakuView.prepare(danmakuParser);
    }

    public void clearDanmu() {
        release();
    }

    public void updateDanmuState() {
        updateVisibility();
    }

    public void updateAlpha() {
        updateTransparency();
    }

    public void updatePosition() {
        updateLayoutParams();
    }

    public void release() {
        Logger.debug(TAG, "mIsDanmuInit:" + danmuInitialized);
        danmakuView.clear();
        danmakuView.removeAllDanmakus();
        // Only an initialized view is released; resetting the flag makes the next updateVisibility
        // run initDanmu again.
        if (danmuInitialized) {
            danmakuView.release();
            danmakuView.setCallback(null);
            danmuInitialized = false;
        }
    }

    //弹幕帧率设置
    private void updateFrameRate() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Logger.debug(TAG, "[setDanmakuRate] density:" + metrics.density + ",densityDpi:" + metrics.densityDpi);
        // Zero is passed for hardware decode or density above 2.5; only software decode at density
        // 2.5 or less gets 22, for example density 2.0 with software decode.
        long frameTime = 0;
        if (settings.isHardwareDecode()) {
            Logger.debug("FPS", "硬解");
        } else {
            if (metrics.density > 2.5) {
            } else {
                frameTime = 22;
                Logger.debug("FPS", "软解 density<2.5");
            }
        }
        danmakuView.setFrameTime(frameTime);
    }

    private void addDanmaku(String msg, boolean isSelf) {
        if (settings.isDanmuEnabled()) {
            // Text containing the room marker is passed to DensityUtils.replace with that pattern
            // before display.
            if (msg.contains("[room=")) {
                msg = DensityUtils.replace(msg, "\\[room=\\]");
            }
            BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null) {
                Logger.debug("Danmu", "danmaku null");
            }
            if (msg == null) {
                Logger.debug("Danmu", "msg null");
            }
            if (danmaku != null) {
                if (msg != null) {
                    // Removes emoticon tokens, so "hi[emot:smile]" is shown as "hi".
                    danmaku.text = msg.replaceAll("\\[emot:\\w+\\]", "");
                }
                // Scheduled 50 ms past the latest timer value, so the danmaku appears just after
                // the current draw position.
                danmaku.time = currentTime + 50;
                danmaku.textColor = Color.WHITE;
                danmaku.textShadowColor = Color.BLACK;
                // Only the sender's own messages get a border, making them stand out from others.
                if (isSelf) {
                    danmaku.borderColor = Color.argb(255, 152, 245, 255);
                }
                // Size is stored in sp in the settings and converted to pixels for the current
                // display.
                danmaku.textSize = DimensionUtils.spToPx(getContext(), settings.getTextSize());
                danmakuView.addDanmaku(danmaku);
            }
        }
    }

    public void updateLayoutParams() {
        Logger.debug(TAG, "");
        // 8 puts a 200-pixel strip at the top, 9 at the bottom, 10 fills the view; any other value
        // keeps the current layout params.
        switch (settings.getPosition()) {
            case 8:
                LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, 200, Gravity.TOP);
                danmakuView.setLayoutParams(lp1);
                break;
            case 9:
                LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, 200, Gravity.BOTTOM);
                danmakuView.setLayoutParams(lp2);
                break;
            case 10:
                LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
                danmakuView.setLayoutParams(lp3);
                break;
            default:
                break;
        }
    }

    public void updateTransparency() {
        // Sets transparency on the library's shared default config, not on this view alone.
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(settings.getTransparency());
    }

    private DanmuManager.DanmuListener danmuListener = new DanmuManager.DanmuListener() {

        @Override
        public void onDanmuReset() {
            Logger.debug(TAG, "");
            // Posted so the view rebuild runs on the UI thread whatever thread reports the reset.
            post(new Runnable() {
                @Override
                public void run() {
                    // Re-adding the inner view and reapplying position and visibility restore it
                    // after a reset.
                    removeAllViews();
                    addView(danmakuView, ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    updateLayoutParams();
                    updateVisibility();
                }
            });
        }

        @Override
        public void onDanmuMessage(String msg, boolean isSelf) {
            Logger.debug(TAG, "msg:" + msg);
            addDanmaku(msg, isSelf);
        }
    };

    private DrawHandler.Callback drawCallback = new DrawHandler.Callback() {

        @Override
        public void updateTimer(DanmakuTimer timer) {
            // Feeds currentTime so new danmaku are timed relative to the draw clock.
            currentTime = timer.currMillisecond;
        }

        @Override
        public void prepared() {
            // Drawing starts only if this wrapper is visible when preparation finishes.
            if (getVisibility() == View.VISIBLE && danmakuView != null) {
                danmakuView.start();
            }
        }
    };

    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            // Returns an empty collection, so the view starts with no danmaku and all content is
            // added live.
            return new Danmakus();
        }
    };
}
