/*
 * Specializes DanmuManager for the LIVE server type and serves as its own DanmuCallback, which
 * only logs except on connect. connect registers with DanmuInjector before the base connect.
 * Incoming messages then arrive at onDanmuMessage, which sorts them by class and hands them to a
 * weakly held RtmpMessageListener; chat messages must first pass a pdg/pdk filter. release marks
 * the manager stopped, unregisters it and stops the connection, and a later successful connect
 * clears the stopped flag.
 */
package com.evmeto.xl.douyutv.manager.danmu;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.danmuku.DanmuInjector;
import com.evmeto.xl.douyutv.bean.DanmuServerInfo;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class RtmpDanmuManager extends DanmuManager
        implements DanmuManager.DanmuCallback, DanmuInjector.OnDanmuMessageListener {
    /**
     * Held weakly; every use checks for null and drops the event once the listener is collected.
     */
    private WeakReference<RtmpMessageListener> listenerRef;
    private boolean stopped;
    private int connectCount;

    @Override
    public ServerType getServerType() {
        return ServerType.LIVE;
    }

    /**
     * Registers this object as the base class callback, so connection events reach the methods
     * below.
     */
    public RtmpDanmuManager() {
        setCallback(this);
    }

    @Override
    public void onDanmuError(String errorCode, String errorMsg) {
        Logger.t("RtmpDanmuManager").d("onError errorCode: " + errorCode + " msg: " + errorMsg);
    }

    @Override
    public void onDanmuConnect(int msgType, RoomBean roomBean) {
        Logger.t("RtmpDanmuManager").d("onConnect msgType: " + msgType + " roomBean: " + roomBean);
        // Clears the flag set by release, so messages flow again after a new connect.
        stopped = false;
        connectCount++;
        // onIllegal fires only when the room carries is_illegal "1" and the listener is still
        // alive.
        if (TextUtils.equals("1", roomBean.getIs_illegal()) && listenerRef != null) {
            RtmpMessageListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onIllegal();
        }
    }

    /**
     * 判断是否允许弹幕显示
     *
     * @param bean 聊天消息
     * @return true - 允许，false - 不允许
     */
    private boolean isAllowed(ChatMsgBean bean) {
        if (bean != null) {
            // If either value is missing, the message is let through.
            if (TextUtils.isEmpty(bean.getPdg()) || TextUtils.isEmpty(bean.getPdk())) {
                return true;
            }

            try {
                // Both values are parsed before any range check, so an unparsable pdk lets the
                // message through even when pdg alone would block it; for example, pdg 80 blocks,
                // while pdg 30 with pdk 10 passes.
                int pdg = Integer.parseInt(bean.getPdg());
                int pdk = Integer.parseInt(bean.getPdk());

                Logger.t("RtmpDanmuManager").d("pdg = " + pdg + ", pdk = " + pdk);
                if ((pdg >= 1 && pdg <= 25) || (pdg >= 76 && pdg <= 99)) {
                    Logger.t("RtmpDanmuManager").d("屏蔽内容: " + bean.getContent());
                    return false;
                }

                if (20 <= pdk && pdk <= 70) {
                    Logger.t("RtmpDanmuManager").d("屏蔽内容: " + bean.getContent());
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public void onDanmuDisconnect() {
        Logger.t("RtmpDanmuManager").d("onDisconnect");
    }

    @Override
    public void onVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
    }

    @Override
    public synchronized void connect(String roomId, List<DanmuServerInfo> serverInfos, int connectType) {
        // reconnect also lands here because it goes through connect, so registration repeats on
        // every connect; release undoes it.
        DanmuInjector.getInstance().register(this);
        super.connect(roomId, serverInfos, connectType);
    }

    @Override
    public void onDanmuMessage(Object msg) {
        // After release, messages are dropped until the next onDanmuConnect.
        if (stopped) return;
        if (listenerRef == null) return;
        RtmpMessageListener listener = listenerRef.get();
        if (listener == null) return;
        // Exceptions thrown by the listener are caught here; message classes not listed below are
        // ignored.
        try {
            if (msg instanceof DanmukuBean) {
                listener.onDanmaku((DanmukuBean) msg);
            } else if (msg instanceof KeepLiveBean) {
                listener.onKeepLive((KeepLiveBean) msg);
            } else if (msg instanceof MemberInfoResBean) {
                listener.onMemberInfo((MemberInfoResBean) msg);
            } else if (msg instanceof ChatMsgBean) {
                if (this.isAllowed((ChatMsgBean) msg)) {
                    listener.onChatMsg((ChatMsgBean) msg);
                }
            } else if (msg instanceof LiveStatusBean) {
                listener.onLiveStatus((LiveStatusBean) msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * How often the session connected since the room's status last changed.
     */
    public int connectCount() {
        return connectCount;
    }

    /**
     * Call this when the room's status changes, so connectCount starts again from zero.
     */
    public void onRoomStatusChanged() {
        connectCount = 0;
    }

    public void release() {
        // The flag is set first, so messages arriving during unregister and stop are already
        // dropped.
        stopped = true;
        DanmuInjector.getInstance().unRegister(this);
        this.stop();
    }

    public void setListener(RtmpMessageListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public interface RtmpMessageListener {
        void onLiveStatus(LiveStatusBean liveStatusBean);
        void onKeepLive(KeepLiveBean keepLiveBean);
        void onIllegal();
        void onDanmaku(DanmukuBean bean);
        void onMemberInfo(MemberInfoResBean bean);
        void onChatMsg(ChatMsgBean bean);
    }
}
