/*
 * Keeps one danmu connection going on top of the shared DanmukuClient. connect picks a random
 * server, chooses the address by connect type, hands the subclass's ServerType parameters to the
 * client and starts it. The inner DanmuListener receives the results: it updates the global
 * DanmuStatus, forwards events to the DanmuCallback set by the subclass, and on errors picks the
 * next connect type and queues a RECONNECT message. That message runs on the main looper through
 * RetryHandler and calls retry, which reconnects with the stored room and servers until a connect
 * succeeds or five attempts are used. connect, doConnect and retry are synchronized and share
 * retryCount, roomId, serverInfos and connectType.
 */
package com.evmeto.xl.douyutv.manager.danmu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.lib.utils.NetworkUtils;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.bean.AppaServerInfo;
import com.evmeto.xl.douyutv.bean.BarrageServerInfo;
import com.evmeto.xl.douyutv.bean.DanmuServerInfo;
import com.evmeto.xl.douyutv.manager.SystemTimeManager;
import com.evmeto.xl.douyutv.net.APIHelper;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Provider for connecting danmu server
 */
public abstract class DanmuManager {
    private static final String TAG = "DanmuManager";

    //重连次数
    private int retryCount = 0;
    //最大重连次数
    private static final int maxRetryCount = 5;

    private String roomId;
    /**
     * Holds one of the CONNECT_TYPE_ constants; doConnect sets it and the error handlers rewrite
     * it to steer the next retry.
     */
    private int connectType = 1;

    private List<DanmuServerInfo> serverInfos;

    /**
     * Static, so every manager instance draws fallback addresses from the same lists given to
     * setAppaServers and setBarrageServers.
     */
    private static List<AppaServerInfo> appaServers;//弹幕Appa备用IP

    private static List<BarrageServerInfo> barrageServers; //弹幕Barrage备用IP

    private DanmukuClient client;

    private DanmuCallback callback;

    /**
     * Address last passed to client.start; if the APPA or BARRAGE fallback list is null or empty,
     * doConnect leaves these at their previous values.
     */
    private String ip;
    private int port;

    /**
     * Filled from the RoomBean in onConnect and read by getRoomType.
     */
    public String roomPg;
    public String roomGroup;

    public static void setAppaServers(List<AppaServerInfo> appaServers) {
        DanmuManager.appaServers = appaServers;
    }

    public static void setBarrageServers(List<BarrageServerInfo> barrageServers) {
        DanmuManager.barrageServers = barrageServers;
    }

    /**
     * The listener field is already set here, because field initializers run before the
     * constructor body.
     */
    DanmuManager () {
        client = DanmukuClient.getInstance(TVApplication.getAppInstance());
        client.setListener(listener);
    }

    public abstract ServerType getServerType();

    public synchronized void connect(String roomId, List<DanmuServerInfo> serverInfos, int connectType) {
        doConnect(roomId, serverInfos, connectType, false);
    }

    private synchronized void doConnect(String roomId, List<DanmuServerInfo> serverInfos, int connectType, boolean isRetry) {
        // Only caller-initiated connects clear the count, so connects driven by retry keep
        // counting toward maxRetryCount.
        if (!isRetry) {
            retryCount = 0;
        }

        // Stopping first cancels any queued RECONNECT and marks the status idle, so the listener
        // ignores late callbacks from the previous session.
        stop();

        // This return and the empty-servers return schedule no retry, and the status stays where
        // stop left it.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.t(TAG).d("connect danmu failed, network disconnect");
            return;
        }

        if (serverInfos == null || serverInfos.isEmpty()) {
            Logger.t(TAG).d("connect danmu failed, server info is empty");
            return;
        }
        this.serverInfos = serverInfos;
        // The index is floor(size * random), which falls in 0..size-1; for example, size 3 and
        // random 0.7 give index 2.
        DanmuServerInfo danmuServerInfo = serverInfos.get((int) (serverInfos.size() * Math.random()));
        String serverAddress = danmuServerInfo.getIp();
        String port = danmuServerInfo.getPort();
        // The chosen server's ip and port are checked even for the APPA and BARRAGE types, which
        // then take their address from the fallback lists instead.
        if (!TextUtils.isEmpty(serverAddress) && !TextUtils.isEmpty(port)) {
            this.roomId = roomId;
            DanmuStatus.setStatus(DanmuStatus.DANMU_CONNECTING);
            // A non-numeric port makes parseInt throw; the catch below swallows it, the status
            // stays at connecting and no retry is queued.
            try {
                this.connectType = connectType;

                if (connectType == CONNECT_TYPE_BROADCAST) {
                    this.ip = danmuServerInfo.getIp();
                    this.port = Integer.parseInt(danmuServerInfo.getPort());
                } else if (connectType == CONNECT_TYPE_APPA) {
                    List<AppaServerInfo> appaServers = getAppaServers();
                    if (appaServers != null && appaServers.size() > 0) {
                        AppaServerInfo appaServer = appaServers.get((int) (appaServers.size() * Math.random()));
                        this.ip = appaServer.getDomain();
                        this.port = Integer.parseInt(appaServer.getPort());
                    }
                } else if (connectType == CONNECT_TYPE_BARRAGE) {
                    List<BarrageServerInfo> barrageServers = getBarrageServers();
                    if (barrageServers != null && barrageServers.size() > 0) {
                        BarrageServerInfo barrageServer = barrageServers.get((int) (barrageServers.size() * Math.random()));
                        this.ip = barrageServer.getIp();
                        this.port = Integer.parseInt(barrageServer.getPort());
                    }
                }
                // Parameters are set before start; the server type supplies the client type, the
                // login string array and the switch array.
                client.setParaments(getServerType().clientType(), APIHelper.DANMU_SERVER_TYPE, 2, TVApplication.getAppInstance().getVersionCode(), getServerType().paraments(this.roomId, this.connectType), getServerType().forbiddens());
                // The timestamp is whole seconds rounded down to a minute: 125,000 ms gives 125 s,
                // then 2 minutes, then 120.
                client.start(TVApplication.getAppInstance(), this.ip, this.port, SystemTimeManager.currentTimeMillis() / 1000 / 60 * 60, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.t(TAG).d("connect danmu failed, server ip or port is empty");
        }
    }

    void setCallback(DanmuCallback callback) {
        this.callback = callback;
    }

    private static List<AppaServerInfo> getAppaServers() {
        return appaServers;
    }//弹幕服务器Appa备用IP列表

    private static List<BarrageServerInfo> getBarrageServers() {
        return barrageServers;
    } //弹幕服务器Barrage备用IP列表

    /**
     * Returns false when there are no Appa fallback servers or no code; otherwise returns true
     * only for the five codes exposed by AppaServerInfo.
     */
    private boolean isRetryableError(String code) {
        List<AppaServerInfo> appaServerInfos = DanmuManager.getAppaServers();
        if (appaServerInfos == null || appaServerInfos.size() <= 0 || TextUtils.isEmpty(code))
            return false;

        if (AppaServerInfo.getERROR_CODE_443().equals(code)
                || AppaServerInfo.getERROR_CODE_444().equals(code)
                || AppaServerInfo.getERROR_CODE_5002().equals(code)
                || AppaServerInfo.getERROR_CODE_5003().equals(code)
                || AppaServerInfo.getERROR_CODE_5004().equals(code)) {
            return true;
        }

        return false;
    }

    private Handler handler = new RetryHandler(this);

    /**
     * Runs on the main looper and holds the manager weakly, so a queued delayed RECONNECT does not
     * keep a discarded manager reachable; once the manager is collected, the message does nothing.
     */
    static class RetryHandler extends Handler {
        private final WeakReference<DanmuManager> managerRef;
        RetryHandler(DanmuManager manager) {
            super(Looper.getMainLooper());
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DanmuManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {
                case RECONNECT:
                    manager.retry();
                    break;
            }
        }
    }

    /**
     * 重连机制
     */
    private synchronized void retry() {
        if (retryCount >= maxRetryCount) {
            return;
        }
        // The count rises before the server and client checks, so a retry that fails those checks
        // still uses up one of the five attempts.
        retryCount++;

        if (serverInfos == null || serverInfos.isEmpty()) {
            Logger.t(TAG).d("reConnect failed, danmu servers info is empty");
            return;
        }

        if (client == null) {
            return;
        }
        // Reuses the stored room and servers with the connect type the error handler chose;
        // isRetry true keeps retryCount.
        doConnect(roomId, serverInfos, connectType, true);
    }

    public int getRoomType() {
        // roomGroup is checked before roomPg, so group "5" with pg "5" gives 2; before any connect
        // both are null, which gives 0.
        if ("2".equals(roomGroup) || "4".equals(roomGroup)) {
            return 1;
        } else if ("5".equals(roomGroup)) {
            return 2;
        } else if ("5".equals(roomPg)) {
            return 3;
        } else
            return 0;

    }

    public void stop() {
        handler.removeMessages(RECONNECT);
        try {
            // The client is stopped only when a session is active, and the status goes idle before
            // client.stop, so onConnect, onError and onRcvVideoError raised during the stop return
            // early.
            if (null != client && !DanmuStatus.isIdle()) {
                DanmuStatus.setStatus(DanmuStatus.DANMU_IDLE);
                client.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener = null;
    }

    public interface DanmuCallback {
        void onDanmuConnect(int msgType, RoomBean roomBean);
        void onDanmuError(String errorCode, String errorMsg);
        void onDanmuDisconnect();
        void onVideoMemberInfo(VideoMemberInfo memberInfo);
    }

    private static final int CONNECT_TYPE_BROADCAST = 1;
    private static final int CONNECT_TYPE_APPA = 2;
    private static final int CONNECT_TYPE_BARRAGE = 3;

    /**
     * The message code shared by the error handlers, stop and RetryHandler.
     */
    private static final int RECONNECT = 1635;

    /**
     * Reconnects to the last room, servers and connect type through the overridable connect, which
     * also restores the retry budget; before any connect serverInfos is null, so doConnect returns
     * at the empty-servers check.
     */
    public void reconnect() {
        stop();
        connect(roomId, serverInfos, connectType);
    }

    private DanmuListener listener = new DanmuListener() {

        @Override
        public void onConnect(int msgType, RoomBean roomBean) {
            // Idle means stop has run, so late events from a stopped session are dropped.
            if (DanmuStatus.isIdle()) {
                return;
            }
            // A successful connect restores the full retry budget.
            retryCount = 0;
            if (msgType == 100) {
                DanmuStatus.setStatus(DanmuStatus.DANMU_TOOL_CONNECTED);
            } else {
                DanmuStatus.setStatus(DanmuStatus.DANMU_CONNECTED);
            }

            if (null != callback) {
                callback.onDanmuConnect(msgType, roomBean);
            }

            // These are stored after the callback, so getRoomType called inside onDanmuConnect
            // still reports the previous room.
            roomPg = roomBean.getPg();
            roomGroup = roomBean.getRoomGroup();
        }

        @Override
        public void onError(final ErrorBean errorBean) {
            if (DanmuStatus.isIdle()) {
                return;
            }
            DanmuStatus.setStatus(DanmuStatus.DANMU_ERROR);
            if (null != callback) {
                callback.onDanmuError(errorBean.getCode(), ErrorMessages.getErrorMessage(errorBean.getCode()));
            }

            // Clears any pending retry so only one RECONNECT is queued for this error.
            handler.removeMessages(RECONNECT);

            // Picks the next type: a barrage session stays barrage; code 59 switches to barrage at
            // once; 443 with no retryable Appa path returns to broadcast after 5 s; a retryable
            // code on broadcast moves to APPA; anything else uses broadcast after 2 s. For
            // example, broadcast with 5002 and Appa servers present goes to APPA after 2 s.
            if (connectType == CONNECT_TYPE_BARRAGE) {
                connectType = CONNECT_TYPE_BARRAGE;
                handler.sendEmptyMessageDelayed(RECONNECT, 2000);
            } else if ("59".equals(errorBean.getCode())) { //59用户在别处登录
                // OTHER_LOGIN replaces the ERROR status set above, and the reconnect is sent with
                // no delay.
                DanmuStatus.setStatus(DanmuStatus.DANMU_OTHER_LOGIN);
                connectType = CONNECT_TYPE_BARRAGE;
                handler.sendEmptyMessage(RECONNECT);
            } else if ("443".equals(errorBean.getCode()) && !isRetryableError(errorBean.getCode())) {
                connectType = CONNECT_TYPE_BROADCAST;
                handler.sendEmptyMessageDelayed(RECONNECT, 5000);
            } else if (connectType == CONNECT_TYPE_BROADCAST && isRetryableError(errorBean.getCode())) {
                connectType = CONNECT_TYPE_APPA;
                handler.sendEmptyMessageDelayed(RECONNECT, 2000);
            } else {
                connectType = CONNECT_TYPE_BROADCAST;
                handler.sendEmptyMessageDelayed(RECONNECT, 2000);
            }
        }

        @Override
        public void onDisconnect() {
            // Unlike the other events, this one is not skipped when the status is idle.
            DanmuStatus.setStatus(DanmuStatus.DANMU_DISCONNECTED);

            if (null != callback) {
                callback.onDanmuDisconnect();
            }
        }

        @Override
        public void onRcvVideoError(VideoError videoError) {
            if (DanmuStatus.isIdle()) {
                return;
            }
            DanmuStatus.setStatus(DanmuStatus.DANMU_ERROR);
            handler.removeMessages(RECONNECT);
            // Makes the same next-type choice as onError, but here the callback runs after the
            // retry is queued.
            if (connectType == CONNECT_TYPE_BARRAGE) {
                connectType = CONNECT_TYPE_BARRAGE;
                handler.sendEmptyMessageDelayed(RECONNECT, 2000);
            } else if ("59".equals(videoError.getEc())) { //59用户在别处登录
                DanmuStatus.setStatus(DanmuStatus.DANMU_OTHER_LOGIN);
                connectType = CONNECT_TYPE_BARRAGE;
                handler.sendEmptyMessage(RECONNECT);
            } else if ("443".equals(videoError.getEc()) && !isRetryableError(videoError.getEc())) {
                connectType = CONNECT_TYPE_BROADCAST;
                handler.sendEmptyMessageDelayed(RECONNECT, 5000);
            } else if (connectType == CONNECT_TYPE_BROADCAST && isRetryableError(videoError.getEc())) {
                connectType = CONNECT_TYPE_APPA;
                handler.sendEmptyMessageDelayed(RECONNECT, 2000);
            } else {
                connectType = CONNECT_TYPE_BROADCAST;
                handler.sendEmptyMessageDelayed(RECONNECT, 2000);
            }

            if (null != callback) {
                callback.onDanmuError(videoError.getEc(), ErrorMessages.getErrorMessage(videoError.getEc()));
            }
        }


        @Override
        public void onRcvVideoMemberInfo(final VideoMemberInfo memberInfo) {

            if (null != callback) {
                // Posted to the main-looper handler so the callback runs on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoMemberInfo(memberInfo);
                    }
                });
            }

        }
    };
}
