/*
 * Shows the weekday name from string resources followed by the month and day, and keeps that text
 * current while the view is attached. A background DateRefreshThread sends messages to a static
 * main-looper handler. The handler calls the static updateDate, which writes to whatever view the
 * static instance field holds and reads resources through the shared static context. Attaching
 * sets both fields and starts a thread. Detaching interrupts that thread and clears the fields
 * only if they still point to this view.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.utils.TimeUtil;

import java.util.Calendar;

/**
 * Shows the weekday and month/day. instance and context are static, so only the most recently
 * constructed or attached DateView is refreshed. Each attached DateView runs a refresh thread
 * that stops when the view is detached.
 */
public class DateView extends TextView {
    private static DateView instance;
    private static Context context;

    public DateView(Context context) {
        super(context);
        this.instance = this;
        this.context = context;
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.instance = this;
        this.context = context;
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.instance = this;
        this.context = context;
    }

    private DateRefreshThread timeTickThread;

    private void startTicker() {
        timeTickThread = new DateRefreshThread();
        timeTickThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        instance = this;
        context = getContext();
        startTicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach with no thread running, and interrupt wakes the thread
        // from its sleep so its run method returns.
        if (timeTickThread != null) {
            timeTickThread.interrupt();
            timeTickThread = null;
        }
        // A newer DateView may already have replaced instance, and clearing only when it is still
        // this view keeps that newer one refreshing.
        if (instance == this) {
            instance = null;
            context = null;
        }
    }

    /**
     * Bound to the main looper, so updateDate and setText run on the UI thread even though the
     * messages come from DateRefreshThread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case updateWhat:
                    updateDate();
                    break;
                default:
                    break;
            }
        }
    };

    public static class DateRefreshThread extends Thread {
        /**
         * 12 * 60 * 60 * 1000 = 43,200,000 ms, so the text is refreshed at least every 12 hours
         * and also at each midnight.
         */
        long intervalMillis = 12 * 60 * 60 * 1000;

        @Override
        public void run() {
            // The loop exits when the thread is interrupted.
            while (true){
                try {
                    Message msg = new Message();
                    msg.what = updateWhat;
                    // The message is sent before the first sleep, so the text is filled in right
                    // after the view is attached.
                    handler.sendMessage(msg);

                    // Sleeps until whichever comes first: the interval or the next midnight. For
                    // example, at 23:30 the sleep is 1,800,000 ms, so the weekday changes right at
                    // midnight.
                    Thread.sleep(Math.min(intervalMillis, millisUntilNextDay()));
                } catch (InterruptedException e){
                    return;
                }
            }
        }
    }

    private static final int updateWhat = 101;

    /**
     * Adds one day, then zeroes the hour, minute, second and millisecond, giving the next local
     * midnight. For example, at 22:00 the result is 7,200,000 ms. It uses the same TimeUtil clock
     * as updateDate.
     */
    private static long millisUntilNextDay() {
        long now = TimeUtil.getCurrentTimeMillis();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        return next.getTimeInMillis() - now;
    }

    public static void updateDate() {
        // Returns early when no DateView is attached, such as a message that is handled after the
        // last detach; instance and context are set and cleared together.
        if (instance == null) {
            return;
        }
        long currentMillis = TimeUtil.getCurrentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        // DAY_OF_WEEK always yields one of SUNDAY to SATURDAY, so one of the seven branches
        // matches and currentWeekDay is not left null.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

        String currentWeekDay = null;
        if (currentDay == Calendar.MONDAY) {
            currentWeekDay = context.getResources().getString(R.string.Monday);
        } else if (currentDay == Calendar.TUESDAY) {
            currentWeekDay = context.getResources().getString(R.string.Tuesday);
        } else if (currentDay == Calendar.WEDNESDAY) {
            currentWeekDay = context.getResources().getString(R.string.Wednesday);
        } else if (currentDay == Calendar.THURSDAY) {
            currentWeekDay = context.getResources().getString(R.string.Thursday);
        } else if (currentDay == Calendar.FRIDAY) {
            currentWeekDay = context.getResources().getString(R.string.Friday);
        } else if (currentDay == Calendar.SATURDAY) {
            currentWeekDay = context.getResources().getString(R.string.Saturday);
        } else if (currentDay == Calendar.SUNDAY) {
            currentWeekDay = context.getResources().getString(R.string.Sunday);
        }

        // The result is the weekday, two spaces, then a two-digit month and a two-digit day joined
        // by a slash.
        String text = currentWeekDay + "  " + DateFormat.format("MM/dd", currentMillis).toString();
        instance.setText(text);
    }
}
