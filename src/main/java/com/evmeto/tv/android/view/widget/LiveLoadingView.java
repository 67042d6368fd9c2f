/*
 * Shows two player-loading overlays inflated from one layout. One is a video-loading panel with a
 * dot that slides and fades in an endless loop. The other is a buffering panel with a spinning
 * indicator and a download-rate readout. The public show and hide calls check each panel's current
 * visibility through ViewUtils before changing it, so visibility alone decides which panel is on.
 * While the video panel is shown, a message to a weakly held handler fills in the tips text, and
 * detaching from the window cancels both animations.
 */
package com.evmeto.tv.android.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class LiveLoadingView extends LinearLayout {

    private static final String TAG = "LiveLoadingView";

    private View videoLayout;
    private View bufferLayout;
    private View dotView;
    private View indicatorView;
    private TextView rateText;
    private TextView byteText;
    private TextView tipsText;
    private AnimatorSet loadingAnimatorSet;
    private Animation rotateAnimation;

    private static final int MSG_SHOW_TIPS = 101;
    private static final int DEFAULT_CODE = 0;

    private LoadingHandler handler;

    /**
     * Holds the view through a WeakReference so a queued message does not keep a removed view
     * alive; once the view is collected, handleMessage returns without doing anything.
     */
    private static class LoadingHandler extends Handler {
        private WeakReference<LiveLoadingView> viewRef;

        public LoadingHandler(LiveLoadingView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveLoadingView loadingView = viewRef.get();
            if (loadingView == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_TIPS:
                    // Sets the fixed tips line under the video-loading panel; no other message
                    // code changes anything.
                    loadingView.tipsText.setText("若播放异常或卡顿，请切换播放器或线路");
                    break;
                default:
                    break;

            }
        }
    }

    public LiveLoadingView(Context context) {
        super(context);
        initViews();
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Order matters: the layout must be inflated into this LinearLayout before the findViewById
     * calls, and dotView must be found before initAnimators builds animators on it.
     */
    private void initViews() {
        handler = new LoadingHandler(this);
        LayoutInflater.from(getContext()).inflate(R.layout.live_loading_layout, this);
        videoLayout = findViewById(R.id.loading_video);
        bufferLayout = findViewById(R.id.loading_buffer);
        dotView = findViewById(R.id.loading_dot);
        indicatorView = findViewById(R.id.loading_indicator);
        rateText = (TextView) findViewById(R.id.loading_rate);
        byteText = (TextView) findViewById(R.id.loading_byte);
        tipsText = (TextView) findViewById(R.id.loading_video_tips);
        initAnimators();
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.load_proess_rotate_proessbar);
    }

    private void initAnimators() {
        float totalWidth = getResources().getDimension(R.dimen.px453);
        float endPadding = getResources().getDimension(R.dimen.px108);
        // The dot travels from 0 to the px453 dimension minus the px108 dimension, so it stops
        // that end padding short of the full width.
        float endX = totalWidth - endPadding;
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(dotView, "translationX", 0, endX);
        translateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(dotView, "alpha", 0, 1.0f, 0);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimatorSet = new AnimatorSet();
        loadingAnimatorSet.playTogether(translateAnimator, alphaAnimator);
        // The 2000 ms set on the AnimatorSet applies to both children, so each pass of the slide
        // and of the 0 to 1 to 0 fade takes 2 s, and both repeat until cancelled.
        loadingAnimatorSet.setDuration(2000);
    }

    private void setLoadingVideoLayoutVisible(boolean visible) {
        Log.d(TAG, "setLoadingVideoLayoutVisible visible:" + visible);
        if (visible) {
            videoLayout.setVisibility(VISIBLE);
            loadingAnimatorSet.start();
            // With a delay of DEFAULT_CODE, which is 0, the tips text is set on the handler's next
            // pass instead of inside this call; hiding the panel removes the message if it has not
            // run yet.
            handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, DEFAULT_CODE);
        } else {
            handler.removeMessages(MSG_SHOW_TIPS);
            videoLayout.setVisibility(GONE);
            loadingAnimatorSet.cancel();
        }
    }

    private void setLoadingBufferLayoutVisible(boolean visible) {
        Log.d(TAG, "setLoadingBufferLayoutVisible visible:" + visible);
        if (visible) {
            bufferLayout.setVisibility(VISIBLE);
            // Old rate and unit text are cleared on every show, so a stale rate does not appear
            // before the first updateBufferRate.
            rateText.setText("");
            byteText.setText("");
            indicatorView.startAnimation(rotateAnimation);
        } else {
            bufferLayout.setVisibility(GONE);
            indicatorView.clearAnimation();
        }
    }

    /**
     * Loading wins over buffering: the buffer layout is hidden first, and the dot animation is not
     * restarted if the video layout is already visible.
     */
    // The preview player's names for these steps.

    public void showFirstLoading() {
        showLoading();
    }

    public void hideLoading() {
        hide();
    }

    public boolean isLoading() {
        return isVideoLayoutVisible();
    }

    public boolean isBuffering() {
        return isBufferLayoutVisible();
    }

    public void updateProgress(int kbps) {
        updateBufferRate(kbps);
    }

    public void showLoading() {
        if (isBufferLayoutVisible()) {
            setLoadingBufferLayoutVisible(false);
        }

        if (!isVideoLayoutVisible()) {
            setLoadingVideoLayoutVisible(true);
        }
    }

    /**
     * Buffering never opens over the video-loading panel, and a second call while already
     * buffering does not restart the rotation.
     */
    public void showBuffer() {
        if (!isVideoLayoutVisible() && !isBufferLayoutVisible()) {
            setLoadingBufferLayoutVisible(true);
        }
    }

    /**
     * Does nothing unless the buffer panel is showing. Rates above 1024 kb/s are shown in mb/s
     * with one decimal: 2048 gives "2.0" and "mb/s", while 1024 stays "1024" and "kb/s". A
     * negative rate shows as 0.
     */
    public void updateBufferRate(int kbps) {
        boolean isBufferViewVisible = isBufferLayoutVisible();
        Log.d(TAG, "updateLoadingBufferRate isBufferViewVisible:" + isBufferViewVisible +
                " rate:" + kbps);
        if (isBufferViewVisible) {
            if (kbps > 1024) {
                String rateStr = String.format("%.1f", (float) kbps / 1024f);
                rateText.setText(rateStr);
                byteText.setText("mb/s");
            } else {
                if (kbps < 0) {
                    kbps = 0;
                }
                rateText.setText(String.valueOf(kbps));
                byteText.setText("kb/s");
            }
        }
    }

    /**
     * Hides whichever panels are visible by setting them GONE; the dot animator is cancelled only
     * when it is running.
     */
    public void hide() {
        Log.d(TAG, "hideView");
        if (isVideoLayoutVisible()) {
            videoLayout.setVisibility(GONE);
            if (loadingAnimatorSet != null && loadingAnimatorSet.isRunning()) {
                loadingAnimatorSet.cancel();
            }
        }

        if (isBufferLayoutVisible()) {
            bufferLayout.setVisibility(GONE);
        }
    }

    public boolean isVideoLayoutVisible() {
        return ViewUtils.isVisible(videoLayout);
    }

    public boolean isBufferLayoutVisible() {
        return ViewUtils.isVisible(bufferLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless dot loop and the rotation so they do not keep running after the view
        // leaves the window.
        loadingAnimatorSet.cancel();
        rotateAnimation.cancel();
    }
}
