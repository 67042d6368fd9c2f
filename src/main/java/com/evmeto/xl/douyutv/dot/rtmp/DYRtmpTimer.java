/*
 * Counts playback time for the reporting manager. startTimer records the start time and starts a
 * one-second java.util.Timer tick. Every time the tick count reaches a multiple of the interval in
 * seconds, the task calls PeriodCallBack on the Timer thread. cancel stops the ticks and clears
 * the start time, and getDuration then returns -1.
 */
package com.evmeto.xl.douyutv.dot.rtmp;

import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class DYRtmpTimer {
    private String TAG = "DYRtmpTimer";

    /**
     * Tick count since the last startTimer call. It is changed only on the Timer thread.
     */
    private int currentTime = 0;
    private Timer timer;

    /**
     * Zero means no active session. cancel and getDuration both rely on this sentinel.
     */
    private long startTime ;

    private PeriodCallBack mPeriodCallBack;
    public DYRtmpTimer(PeriodCallBack callBack){
        mPeriodCallBack = callBack;
    }

    public interface PeriodCallBack{
        void hasSpend60S();
    }

    public void cancel(){
        Logger.t(TAG).d("cancel()");
        if(timer != null){
            timer.cancel();
        }
        startTime = 0;
    }

    public long getDuration(){
        if(startTime == 0){
            Logger.t(TAG).d("getDuration() return -1");
            return -1;
        }
        long duration = System.currentTimeMillis() - startTime;
        Logger.t(TAG).d("duration = " + duration / 1000 + "s");
        return duration;
    }

    public long getInterval() {
        // Converts the shared millisecond interval to seconds, for example 60000 to 60. It is
        // re-read on each tick.
        return DYRtmpDotRequest.INTERVAL / 1000;
    }

    public void startTimer(){
        startTime = System.currentTimeMillis();
        currentTime = 0;
        // A cancelled Timer cannot be rescheduled, so any earlier one is stopped and a fresh one
        // is created.
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        // 每秒计数一次，达到心跳周期时回调
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // First run comes after 1 s, then once per second. With the 60 s default the
                // callback fires at ticks 60, 120, and so on.
                currentTime++;
                Logger.t(TAG).d("currentTime = " + currentTime);
                if(mPeriodCallBack != null && currentTime % getInterval() == 0){
                    mPeriodCallBack.hasSpend60S();
                }
            }
        }, 1000, 1000);
    }
}
