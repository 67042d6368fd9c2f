/*
 * Corrects the app's clock against the server. syncTime fetches a server timestamp in seconds. If
 * the device clock is off by more than five minutes, it stores the server time minus
 * elapsedRealtime as an offset. currentTimeMillis then returns elapsedRealtime plus that offset,
 * or the device clock if no offset has been stored. The callback runs on both success and failure,
 * so callers continue either way.
 */
package com.evmeto.xl.douyutv.manager;

import android.os.SystemClock;

import app.log.Logger2;

import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.NetObserver;
import com.evmeto.xl.douyutv.net.api.TVApi;

import io.reactivex.disposables.Disposable;

/**
 * @description : 系统时间校验
 */
public class SystemTimeManager {

    public static void syncTime(TimeSyncCallback timeSyncCallback) {
        TVApi.INSTANCE.getTimestamp()
                .subscribe(new NetObserver<Long>() {
                    @Override
                    public void onNext(Long timeStamp) {
                        //服务器返回的时间戳是秒，需要乘1000
                        long serverTimestamp = timeStamp * 1000L;
                        //获取当前客户端的系统时间
                        long deviceTimestamp = System.currentTimeMillis();
                        // Example: the server returns 1,000 s (1,000,000 ms) and the device reads
                        // 1,400,000 ms. The difference of 400,000 ms is over 300,000, so an offset
                        // is stored; smaller differences leave the previous offset unchanged.
                        if (isOffsetLarge(deviceTimestamp, serverTimestamp)) {
                            // elapsedRealtime counts from boot and does not move when the wall
                            // clock is changed, so this offset keeps giving server-based time.
                            _lastOffset = serverTimestamp - SystemClock.elapsedRealtime();
                        }
                        Logger2.debug(TAG, "serverTime:" + serverTimestamp + " sysTime:" + deviceTimestamp + " TD:" + _lastOffset);
                        if (timeSyncCallback != null) {
                            timeSyncCallback.onSynced();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        if (timeSyncCallback != null) {
                            timeSyncCallback.onSynced();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private static boolean isOffsetLarge(Long systemTime, Long serviceTime) {
        // The limit is 5 × 60 × 1000 = 300,000 ms; a difference of exactly that is not treated as
        // large.
        return Math.abs(systemTime - serviceTime) > 5 * 60 * 1000;
    }

    public static long currentTimeMillis() {
        long timeMillis;
        //未校准过
        if (_lastOffset < 0) {
            //使用系统时间计算
            timeMillis = System.currentTimeMillis();
        } else {
            timeMillis = SystemClock.elapsedRealtime() + _lastOffset;
        }
        Logger2.debug(TAG, "TD:" + _lastOffset + " timeMillis:" + timeMillis);
        return timeMillis;
    }

    /**
     * -1 means no correction has been stored; currentTimeMillis checks for a negative value to
     * fall back to the device clock.
     */
    private static long _lastOffset = -1;

    private static final String TAG = "SystemTimeManager";

    public interface TimeSyncCallback {
        void onSynced();
    }

}
