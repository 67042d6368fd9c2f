package com.evmeto.xl.douyutv.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 *Timer helpers.
 */
public class TimerObservables {

    /**
     * Start a timer.
     * When observable is subscribed, timer is started. User should care about releasing subscription.
     *
     * @param timeout Timer timeout.
     * @return new timer observable.
     */
    public static Observable<Long> startTimer(long timeout) {
        // timeout is read in milliseconds, so pass 1000 for one second. Nothing runs until the
        // caller subscribes, and the caller disposes.
        return Observable.interval(timeout, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Start a delayed timer.
     * When observable is subscribed, timer is started. User should care about releasing subscription.
     *
     * @param timeout Timer timeout.
     * @return new timer observable.
     */
    public static Observable<Long> startDelayedTimer(long timeout) {
        // Same unit and chaining as startTimer; only the factory call differs.
        return Observable.timer(timeout, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
