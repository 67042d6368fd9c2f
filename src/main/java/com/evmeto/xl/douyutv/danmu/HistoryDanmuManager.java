/*
 * Replays stored danmu for a room in step with a play clock, one second at a time. start() posts a
 * runnable on a main-looper handler, and every 1000 ms it takes the play time (server time minus
 * 10 s, shifted by timeOffset). It then requests that minute's batch once per minute and hands
 * each entry timed within the current second to the Listener. Each response replaces danmuList
 * after dropping entries that lack a uid, nickname or content, and each tick removes what it
 * delivers and what is already past. Nothing is requested until roomId is set, and destroy()
 * disposes pending requests and resets the minute and list so a later start() fetches again.
 */
package com.evmeto.xl.douyutv.danmu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.lib.utils.CollectionUtils;
import com.evmeto.lib.utils.NumberUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.NetObserver;
import com.evmeto.xl.douyutv.manager.SystemTimeManager;
import com.evmeto.xl.douyutv.net.api.TVApi;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HistoryDanmuManager {
    private final static String TAG = "RtmpDanmuLayer HistoryDanmuMgr";
    private volatile String roomId;
    private Listener listener;
    private DanmuHandler handler;
    private long timeOffset = 0;
    /**
     * Pending entries for the current minute. Each response replaces the list wholesale, and
     * collectDanmusByTime shrinks it as entries are delivered or expire.
     */
    private List<VideoDanmuBean> danmuList = new LinkedList<>();
    /**
     * -1 means nothing has been requested yet. It is reset to -1 in destroy so a restart requests
     * again.
     */
    private long lastRequestMinute = -1;
    /**
     * Created lazily by addDisposable and set to null after destroy() disposes it, so requests
     * made after a restart go into a fresh container.
     */
    private CompositeDisposable disposables;

    public HistoryDanmuManager(Listener listener) {
        this.listener = listener;
    }

    private void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * 过滤异常的弹幕
     */
    private static List<VideoDanmuBean> filterValidDanmus(List<VideoDanmuBean> allDanmus) {
        List<VideoDanmuBean> validDanmus = new ArrayList<>();
        for (VideoDanmuBean videoDanmu : allDanmus) {
            if (TextUtils.isEmpty(videoDanmu.getUid())
                    || TextUtils.isEmpty(videoDanmu.getNn())
                    || TextUtils.isEmpty(videoDanmu.getCtt())
                    ) {
                continue;
            }
            validDanmus.add(videoDanmu);
        }
        return validDanmus;
    }

    /**
     * 分离出播放时间的弹幕
     */
    private List<VideoDanmuBean> collectDanmusByTime(List<VideoDanmuBean> allDanmus, long time) {
        List<VideoDanmuBean> list = new ArrayList<>();
        try {
            Iterator<VideoDanmuBean> it = allDanmus.iterator();
            while (it.hasNext()) {
                VideoDanmuBean videoDanmu = it.next();
                long startTime = NumberUtils.parseCeilLong(videoDanmu.getTl());
                // 播放时间内
                if (startTime >= time && startTime < time + 1000) {
                    list.add(videoDanmu);
                    it.remove();
                } else if (startTime < time) {
                    // 已过期了
                    it.remove();
                }
            }
        } catch (Exception e) {
            Logger.t(TAG).d("filterDanmusByTime: " + e.getLocalizedMessage());
        }
        return list;
    }

    // 当前时间减去10秒
    private long getServerTime() {
        return SystemTimeManager.currentTimeMillis() - 10 * 1000;
    }

    /**
     * The 10 s lag cancels out against setTimeOffset, so after setTimeOffset(t) this returns t
     * plus the time elapsed since that call.
     */
    private long getCurrentPlayTime() {
        return getServerTime() + timeOffset;
    }

    private DanmuHandler getHandler() {
        if (handler == null) {
            handler = new HistoryDanmuManager.DanmuHandler(this);
        }
        return handler;
    }

    // 分钟弹幕一分钟更新一次
    private void requestDanmus(long minute) {
        // Without a room id nothing is requested and lastRequestMinute stays unchanged, so the
        // first tick after setRoomId still sends the request.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // 当前已在等待加载分钟内
        if (minute == lastRequestMinute) {
            return;
        }
        // Set before the response arrives, so a failed or empty response is not retried within the
        // same minute; the next request goes out only when the minute changes.
        lastRequestMinute = minute;
        Logger.t(TAG).d("当前房间id:" + roomId);
        TVApi.INSTANCE.getLiveLoopBarrage(roomId, minute)
                .subscribe(new NetObserver<VideoDanmuListBean>() {
                    @Override
                    public void onNext(VideoDanmuListBean videoDanmuBeans) {
                        List<VideoDanmuBean> list = videoDanmuBeans.getList();
                        // An empty or missing list keeps the previous danmuList.
                        if (!CollectionUtils.isNotEmpty(list)) {
                            return;
                        }
                        Logger.t(TAG).d("videoDanmuBeans.size() = " + list.size());
                        // Replaces rather than merges, so entries left over from the previous
                        // minute are dropped when the new batch arrives.
                        danmuList = filterValidDanmus(list);
                        Logger.t(TAG).d("videoDanmuBeans.size() = " + list.size());

                    }

                    @Override
                    protected void onFail(NetError exception) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that destroy() can dispose an in-flight request.
                        addDisposable(d);
                    }
                });
    }

    private void dispatchDanmus(long time) {
        // 发起弹幕请求
        requestDanmus(time / 60000);
        for (VideoDanmuBean danmuBean : collectDanmusByTime(danmuList, time)) {
            sendDanmu(danmuBean);
        }
    }

    /**
     * The listener receives the stored VideoDanmuBean itself; when listener is null the entry is
     * dropped.
     */
    private void sendDanmu(VideoDanmuBean danmuBean) {
        String userName = danmuBean.nn;
        DanmukuBean danmukuBean = new DanmukuBean();
        danmukuBean.mData = new HashMap();
        danmukuBean.setContent(danmuBean.getCtt());
        danmukuBean.setNickName(userName);
        danmukuBean.setUserInfo(new UserInfoBean());
        danmukuBean.getUserInfo().setUid(danmuBean.getUid());
        danmukuBean.getUserInfo().setNickName(userName);
        if (listener != null) {
            listener.onDanmu(danmuBean);
        }
    }

    /**
     * Stops the tick, drops queued handler work and pending requests, and resets the minute and
     * list. The room id, offset and listener are kept, so start() can resume the same room.
     */
    public void destroy() {
        Logger.t(TAG).d("历史弹幕：destroy");
        if (disposables != null) {
            disposables.dispose();
        }
        stop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        disposables = null;
        lastRequestMinute = -1L;
        danmuList.clear();
    }

    public void setTimeOffset(long time) {
        // Example: with server time 100,000 and time 40,000 the offset is -60,000, so play time
        // reads 40,000 now and 41,000 one second later.
        timeOffset = time - getServerTime();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private void handleMessage2(Message msg) {
    }

    public void start() {
        // Calls stop() first so that repeated start() calls never leave two tick chains running.
        stop();
        getHandler().post(tickRunnable);
    }

    public void stop() {
        getHandler().removeCallbacks(tickRunnable);
    }

    /**
     * Runs on the main looper and reschedules itself after each dispatch, so the interval between
     * ticks is 1000 ms plus the time the dispatch takes.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long time = getCurrentPlayTime();
            dispatchDanmus(time);
            getHandler().postDelayed(this, 1000);
        }
    };

    /**
     * Holds its owner only through a WeakReference and forwards messages to it only while the
     * owner is still reachable.
     */
    protected static class DanmuHandler extends Handler {
        WeakReference<HistoryDanmuManager> owner;

        private DanmuHandler(HistoryDanmuManager owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner == null) {
                return;
            }
            HistoryDanmuManager inst = owner.get();
            if (inst != null) {
                inst.handleMessage2(msg);
            }
        }
    }

    public interface Listener {
        void onDanmu(VideoDanmuBean videoDanmuBean);
    }

}
