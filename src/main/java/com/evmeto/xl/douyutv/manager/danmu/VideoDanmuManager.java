/*
 * Replays stored historical danmu in step with video playback. initDanmuData sorts beans into
 * per-second buckets in a sparse array, and pollTask runs once a second on a private
 * HandlerThread. Each run reads the player's position through a weak reference and hands that
 * second's bucket to the player, spread across the second. The sparse array's monitor guards both
 * loading and polling, so data can be replaced while polling runs. Call setListener and
 * startPolling after construction; release quits the looper, so the instance cannot poll again
 * afterwards.
 */
package com.evmeto.xl.douyutv.manager.danmu;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.collection.LongSparseArray;

import app.log.Logger2;

import com.evmeto.lib.utils.NumberUtils;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.xl.douyutv.bean.HistoryDanmuBean;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoDanmuManager extends DanmuManager implements DanmuManager.DanmuCallback {

    /**
     * Key is the bean's timeline in milliseconds divided by 1000; each value keeps that second's
     * beans in input order. The map also serves as the lock shared with initDanmuData, clearDanmu
     * and release.
     */
    private final LongSparseArray<List<HistoryDanmuBean>> danmuByTime = new LongSparseArray<>(0);
    /**
     * Last second whose bucket was handed out, or -1 for none. Two polls landing inside the same
     * playback second would otherwise show that bucket twice.
     */
    private long lastSecond = -1;
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            synchronized (danmuByTime) {
                WeakReference<DanmuPlayer> ref = playerRef;
                DanmuPlayer player = ref == null ? null : ref.get();
                if (player == null) {//若没有注册监听回调，轮询在同时不做任何操作
                    pollHandler.postDelayed(this, 1000);
                    return;
                }
                long second = player.getPlaybackPosition() / 1000;
                // Positions under 1000 ms divide to 0 and are skipped, just like a repeated
                // second.
                if (second == lastSecond || second <= 0) {
                    pollHandler.postDelayed(this, 1000);
                    return;
                }
                List<HistoryDanmuBean> danmuBeans = danmuByTime.get(second);
                if (danmuBeans == null || danmuBeans.isEmpty()) {
                    pollHandler.postDelayed(this, 1000);
                    return;
                }
                // The bucket is known to be non-empty here, so the division is safe. For example,
                // 4 beans give an interval of 250, so the delays are 0, 250, 500 and 750 ms and
                // the beans spread over the second.
                long interval = 1000 / danmuBeans.size();
                for (int i = 0; i < danmuBeans.size(); i++) {
                    HistoryDanmuBean bean = danmuBeans.get(i);
                    // Set only when a non-empty bucket is shown. Seconds with no beans leave
                    // lastSecond unchanged.
                    lastSecond = second;
                    player.showDanmu(bean, i * interval);
                }
            }

            // Reached after the lock is released, and every early return above also reposts once.
            // This keeps exactly one pending run in the chain until stopPolling removes it.
            pollHandler.postDelayed(this, 1000);
        }
    };
    private Handler pollHandler = null;
    private Looper looper = null;

    public void clearDanmu() {
        synchronized (danmuByTime) {
            danmuByTime.clear();
        }
    }

    public VideoDanmuManager() {
        super();
        // 初始化handler用的线程
        HandlerThread handlerThread = new HandlerThread("danmu handler");
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        this.pollHandler = new Handler(looper);
        // Routes DanmuManager's connection events to the on* methods below.
        setCallback(this);
    }

    public void release() {
        playerRef = null;
        // After quit, the handler no longer delivers messages. stopPolling then drops any queued
        // run, and the fields are reset.
        looper.quit();
        stopPolling();
        this.stop();
        lastSecond = -1;
        synchronized (danmuByTime) {
            danmuByTime.clear();
        }
    }

    public void initDanmuData(List<HistoryDanmuBean> danmuBeans) {
        Logger2.debug("VideoDanmuManager", "initDanmuData: " + danmuBeans);
        if (danmuBeans == null) {
            return;
        }
        synchronized (danmuByTime) {
            // A new list replaces earlier data rather than merging with it.
            danmuByTime.clear();
            for (HistoryDanmuBean bean : danmuBeans) {
                // For example, a timeline parsing to 12500 lands in bucket 12.
                long second = NumberUtils.parseCeilLong(bean.getTimeLine()) / 1000;
                List<HistoryDanmuBean> bucket = danmuByTime.get(second);
                if (bucket == null) {
                    bucket = new ArrayList<>();
                }
                bucket.add(bean);
                // put is needed only for a freshly created bucket; for an existing one it stores
                // the same list again.
                danmuByTime.put(second, bucket);
            }
        }
    }

    /**
     * getPlaybackPosition is in milliseconds, because pollTask divides it by 1000. The delay
     * passed to showDanmu is also in milliseconds, from 0 up to just under 1000.
     */
    public interface DanmuPlayer {
        long getPlaybackPosition();

        void showDanmu(HistoryDanmuBean bean, long delay);

        void onMemberInfo(VideoMemberInfo videoMemberInfo);
    }

    /**
     * Held weakly so the manager does not keep the player alive. A collected player is treated the
     * same as no listener.
     */
    private WeakReference<DanmuPlayer> playerRef;

    public void setListener(DanmuPlayer player) {
        this.playerRef = new WeakReference<>(player);
    }

    public void startPolling() {
        pollHandler.removeCallbacks(pollTask);     //保证监听是唯一的
        pollHandler.postDelayed(pollTask, 1000);
    }

    public void stopPolling() {
        pollHandler.removeCallbacks(pollTask);
    }


    @Override
    public ServerType getServerType() {
        return ServerType.VIDEO;
    }

    @Override
    public void onDanmuConnect(int msgType, RoomBean roomBean) {
        Logger.t("VideoDanmuManager").d("onConnect msgType: " + msgType + " roomBean: " + roomBean);
    }

    @Override
    public void onDanmuDisconnect() {
        Logger.t("VideoDanmuManager").d("onDisconnect");
    }

    @Override
    public void onVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
        Logger.t("VideoDanmuManager").d("onRcvVideoMemberInfo data : " + videoMemberInfo);
        WeakReference<DanmuPlayer> ref = playerRef;
        DanmuPlayer player = ref == null ? null : ref.get();
        if (player != null) {
            player.onMemberInfo(videoMemberInfo);
        }
    }

    @Override
    public void onDanmuError(String errCode, String msg) {
        Logger.t("VideoDanmuManager").d("onError errorCode: " + errCode + " msg: " + msg);
    }
}
