/*
 * Schedules a one-shot delayed callback on the Android main thread and keeps the subscription in a
 * field so disposeSubscription can cancel it. Each scheduleTick overwrites that field, so only the
 * most recent timer can be cancelled through this object.
 */
package com.evmeto.xl.douyutv.utils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时
 */
public class CountdownTimer {

    private Disposable disposable;

    public void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The returned disposable is the one stored in onSubscribe, which runs during subscribe(), so
     * it belongs to this call. Observable.timer emits a single 0L after delay milliseconds and
     * then completes, so onTick receives 0.
     */
    public Disposable scheduleTick(long delay, final TickListener listener) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable own;

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (listener != null) {
                            listener.onTick(aLong);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Comparing with own keeps a finishing older timer from disposing a newer
                        // timer that has since replaced the field.
                        if (disposable == own) {
                            disposeSubscription();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (disposable == own) {
                            disposeSubscription();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // own remembers this subscription even after a later call overwrites the
                        // shared field.
                        own = d;
                        disposable = d;
                    }
                });

        return disposable;
    }

    public interface TickListener {
        void onTick(long tick);
    }
}
