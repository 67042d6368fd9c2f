/*
 * Runs one danmaku link at a time through the shared INSTANCE. start first stops any earlier link,
 * then picks a server for the room. It registers this object as the client's listener and with
 * DanmuInjector, then starts the client. stop unregisters, drops the listener and clears
 * connected. The client callbacks set or clear connected, which the statistics read. Chat lines go
 * to whichever DanmuListener is current, posted to the main thread.
 */
package com.evmeto.tv.android.manager.danmu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.danmuku.DanmuInjector;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.xl.douyutv.bean.DanmuServerInfo;

import java.util.List;

/**
 * The players' danmaku (chat) link: connects to one of the room's danmaku servers with the danmaku
 * library's client, and hands the room's chat lines to the player's DanmuView listener on the main
 * thread; once the room is joined the listener is told to reset its view.
 */
public class DanmuManager implements com.evmeto.lib.xdanmuku.danmuku.DanmuListener, DanmuInjector.OnDanmuMessageListener {

    private static final String TAG = "DanmuManager";

    /** What a player's danmaku view is told. */
    public interface DanmuListener {
        void onDanmuReset();

        void onDanmuMessage(String msg, boolean isSelf);
    }

    private static final DanmuManager INSTANCE = new DanmuManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private DanmukuClient client;
    private DanmuListener listener;
    /**
     * volatile because the statistics minute task reads it through DanmuConnection on its Timer
     * thread.
     */
    private volatile boolean connected;

    public static DanmuManager getInstance() {
        return INSTANCE;
    }

    static boolean isConnected() {
        return INSTANCE.connected;
    }

    /**
     * Connects to the room's danmaku. type 3 (a cast session) asks for the short report interval;
     * reconnect tells the server this is a repeat login.
     */
    public void start(RoomInfoBean room, DanmuListener listener, int type, boolean reconnect) {
        // Stops the earlier link first, so each early return below leaves the manager with no
        // link, no listener and connected false.
        stop();
        List<DanmuServerInfo> servers = room == null || room.getRoomDanmuInfo() == null ? null
                : room.getRoomDanmuInfo().getDanmuServerInfos();
        if (servers == null || servers.isEmpty()) {
            Logger.d(TAG, "no danmu server for the room");
            return;
        }
        // Math.random() is in [0, 1), so the index never reaches size. With 3 servers, a draw of
        // 0.7 gives 2.1, which is cast to index 2.
        DanmuServerInfo server = servers.get((int) (servers.size() * Math.random()));
        if (TextUtils.isEmpty(server.getIp()) || TextUtils.isEmpty(server.getPort())) {
            return;
        }
        this.listener = listener;
        TVApplication app = TVApplication.getInstance();
        LoginManager login = LoginManager.getInstance();
        client = DanmukuClient.getInstance(app);
        client.setListener(this);
        DanmuInjector.getInstance().register(this);
        // A type 3 session fills these two slots with "1" and "100"; any other type fills them
        // with "5" and "5".
        String interval = type == 3 ? "1" : "5";
        String state = type == 3 ? "100" : "5";
        client.setParaments(1, 0, 2, app.getVersionCode(), new String[]{app.getDeviceId_2(), login.getUid(), "",
                room.getRoomId(), login.getToken(), "", "", "0", "3", interval, state}, new int[]{0, 0, 0});
        // The port must parse as an int, or parseInt throws here. The time argument is the current
        // time in seconds rounded down to a whole minute: 125 s gives 125 / 60 = 2, times 60 =
        // 120.
        client.start(app, server.getIp(), Integer.parseInt(server.getPort()), System.currentTimeMillis() / 1000 / 60 * 60,
                reconnect ? 1 : 0);
    }

    public void connect(RoomInfoBean room, DanmuListener listener, int type, boolean reconnect) {
        start(room, listener, type, reconnect);
    }

    public void stop() {
        DanmuInjector.getInstance().unRegister(this);
        listener = null;
        connected = false;
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    public void disconnect() {
        stop();
    }

    @Override
    public void onConnect(int msgType, RoomBean roomBean) {
        connected = true;
        // The listener is copied once, so the null check and the post use the same object even if
        // stop clears the field meanwhile.
        final DanmuListener l = listener;
        if (l != null) {
            main.post(l::onDanmuReset);
        }
    }

    @Override
    public void onError(ErrorBean errorBean) {
        connected = false;
        Logger.d(TAG, "danmu error " + (errorBean == null ? "" : errorBean.getCode()));
    }

    @Override
    public void onDisconnect() {
        connected = false;
    }

    @Override
    public void onRcvVideoError(VideoError videoError) {
    }

    @Override
    public void onRcvVideoMemberInfo(VideoMemberInfo memberInfo) {
    }

    @Override
    public void onDanmuMessage(Object message) {
        final DanmuListener l = listener;
        if (l == null || !(message instanceof DanmukuBean)) {
            return;
        }
        DanmukuBean bean = (DanmukuBean) message;
        final String text = bean.getContent();
        // A line counts as the user's own only when its sender has user info with a non-empty uid
        // equal to the logged-in uid.
        final boolean self = bean.getUserInfo() != null && !TextUtils.isEmpty(bean.getUserInfo().getUid())
                && bean.getUserInfo().getUid().equals(LoginManager.getInstance().getUid());
        main.post(() -> {
            // Drops the line if stop or a new start replaced the listener between the post and its
            // run on the main thread.
            if (listener == l) {
                l.onDanmuMessage(text, self);
            }
        });
    }
}
