/*
 * Shows a CircleProgress view with a speed label under it, taking the speed from the device-wide
 * received-byte count in TrafficStats. startMonitor takes a sample and posts SpeedRunnable, which
 * refreshes the label and reposts itself every second. Monitoring starts from onAttachedToWindow
 * or from setVisibility(VISIBLE) while attached, and stops on detach or on any other visibility.
 * getNetSpeed shares lastRxBytes with these callers, so each call measures from the previous one.
 */
package com.hpplay.view;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.util.UIUtils;

import java.math.BigDecimal;

public class VideoLoadingView extends LinearLayout {

    private CircleProgress progressView;
    TextView speedText;
    private Context context;

    public VideoLoadingView(Context context) {
        this(context, null);
    }


    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressView = new CircleProgress(this.context);
        progressView.setCircleWidth(UIUtils.getRelativeWidth(15));
        addView(progressView, new LayoutParams(UIUtils.getRelativeWidth(100), UIUtils.getRelativeWidth(100)));
        speedText = new TextView(this.context);
        speedText.setTextColor(Color.WHITE);
        speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtils.getRelativeWidth(10);
        addView(speedText, layoutParams);
    }

    /**
     * Received-byte total at the previous sample; 0 is taken to mean there is no sample yet.
     */
    private long lastRxBytes = 0;

    public static long getNetworkRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    //getTotalTxBytes()是获取从开机开始算，本次开机到现在发送的总字节数
    public static long getNetworkTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    private Handler handler = new Handler();
    private Runnable speedRunnable = new SpeedRunnable(this);

    public void startMonitor() {
        // Sampling right before getNetSpeed makes the first label show only the bytes received
        // between the two reads, not the whole total since boot.
        lastRxBytes = getNetworkRxBytes();
        // Removing before posting keeps a single loop, even when attaching and setVisibility both
        // start it.
        handler.removeCallbacks(speedRunnable);
        if (speedText != null)
            speedText.setText(getNetSpeed() + "KB/S");
        handler.postDelayed(speedRunnable, 1000);
    }

    public void stopMonitor() {
        handler.removeCallbacks(speedRunnable);
    }

    public double getNetSpeed() {
        long rxBytes = getNetworkRxBytes();
        if (lastRxBytes == 0) {
            lastRxBytes = rxBytes;
        }
        // The value is the bytes received since the previous call, not per millisecond; the 1 s
        // repost spacing makes it roughly a per-second figure.
        long byteSpeedPerMillis = rxBytes - lastRxBytes;
        lastRxBytes = rxBytes;
        double speed = byteSpeedPerMillis / (double) 1024;
        Log.d("SPEED", "" + speed);
        BigDecimal bigDecimal = new BigDecimal(speed);
        // Example: samples of 1,000,000 and then 1,102,592 bytes give 102592 / 1024 = 100.1875,
        // which rounds half up to 100.2 and shows as "100.2KB/S".
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMonitor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMonitor();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A window token means the view is attached; without one, onAttachedToWindow starts the
        // monitor later.
        if (visibility == VISIBLE && getWindowToken() != null) {

            startMonitor();
        } else {
            stopMonitor();
        }
    }

    // Shows the speed of the last second and comes again a second later.
    static class SpeedRunnable implements Runnable {
        private final VideoLoadingView view;

        SpeedRunnable(VideoLoadingView view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (view.speedText != null) {
                view.speedText.setText(view.getNetSpeed() + "KB/S");
            }
            view.handler.postDelayed(this, 1000);
        }
    }
}
