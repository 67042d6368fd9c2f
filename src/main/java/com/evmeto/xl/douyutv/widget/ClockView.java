/*
 * Text view that shows the current time as HH:mm, taken from SystemTimeManager, and refreshes it
 * through a runnable that reposts itself on the view's handler. The visible flag is set on attach
 * and updated by aggregated visibility. It decides whether updateTime writes anything and stops a
 * second tick chain from starting. Detaching or becoming hidden removes the pending tick.
 */
package com.evmeto.xl.douyutv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evmeto.xl.douyutv.manager.SystemTimeManager;

import java.text.SimpleDateFormat;

/**
 * 显示当前时间(HH:mm),可见时每分钟刷新一次
 */
@SuppressLint("SimpleDateFormat")
public class ClockView extends AppCompatTextView {

    private boolean visible;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public ClockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateTime() {
        if (visible) {
            long now = SystemTimeManager.currentTimeMillis();
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("HH:mm");
            }
            setText(timeFormat.format(now));
        }
    }


    /**
     * Each run reposts itself one minute later, counted from the first run rather than from the
     * clock's minute boundary: if the first run is at 10:00:45, the text next changes at 10:01:45.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            getHandler().postDelayed(tickRunnable, DateUtils.MINUTE_IN_MILLIS);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        visible = true;
        getHandler().post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        getHandler().removeCallbacks(tickRunnable);
        visible = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);

        // Only changes of state act here. A visible report while visible is already true posts
        // nothing, so a single chain runs. On becoming visible the text is refreshed at once and
        // the next tick comes a minute later.
        if (!visible && isVisible) {
            visible = true;
            updateTime();
            getHandler().postDelayed(tickRunnable, DateUtils.MINUTE_IN_MILLIS);
        } else if (visible && !isVisible) {
            visible = false;
            getHandler().removeCallbacks(tickRunnable);
        }
    }
}
