/*
 * Shows the current time as HH:mm and rewrites it about once a second. A TimeTickThread sends a
 * message each second to a static main-looper handler, which calls the static updateTime, and that
 * method writes only to the view held in the static instance field. Detaching interrupts the
 * thread and clears instance if it still points here, and attaching again starts a new thread.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeto.tv.android.utils.TimeUtil;

import java.text.SimpleDateFormat;

/**
 * Shows the time as HH:mm. instance is static, so only the most recently constructed TimeView is
 * updated. Each constructor starts a tick thread that ends when the view is detached from its window.
 */
public class TimeView extends TextView {
    private static TimeView instance;
    private TimeTickThread timeTickThread;

    public TimeView(Context context) {
        super(context);
        this.instance = this;
        startTicker();
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.instance = this;
        startTicker();
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.instance = this;
        startTicker();
    }

    private void startTicker() {
        timeTickThread = new TimeTickThread();
        timeTickThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        instance = this;
        // The constructor already started a thread, so a new one is started here only after a
        // detach has cleared the field.
        if (timeTickThread == null) {
            startTicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeTickThread != null) {
            timeTickThread.interrupt();
            timeTickThread = null;
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Uses the main looper, so the setText in updateTime runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case updateWhat:
                    updateTime();
                    break;
                default:
                    break;
            }
        }
    };

    public static class TimeTickThread extends Thread {
        @Override
        public void run() {
            while (true){
                try {
                    Message msg = new Message();
                    msg.what = updateWhat;
                    handler.sendMessage(msg);

                    // The sleep is where an interrupt ends the loop, and a change of minute shows
                    // up at most about a second late.
                    Thread.sleep(1000L);
                } catch (InterruptedException e){
                    return;
                }
            }
        }
    }

    private static final int updateWhat = 1;

    public static void updateTime() {
        long currentMillis = TimeUtil.getCurrentTimeMillis();
        // HH gives the 24-hour clock, so 9:05 pm shows as 21:05.
        String currentDate = new SimpleDateFormat("HH:mm").format(currentMillis);

        // instance is null after the last TimeView detaches, so a message still in the queue then
        // changes nothing.
        if (instance != null) {
            instance.setText(currentDate);
        }
    }
}
