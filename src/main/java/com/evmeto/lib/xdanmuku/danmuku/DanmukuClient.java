/*
 * One client shared by the process owns at most one Session thread: start closes any old session
 * and begins a new one, and stop closes it, reporting onDisconnect only when one was running. A
 * session connects, sends the login map built from the stored parameters, then decodes messages
 * until it is closed; isCurrent lets a replaced session drop its messages and errors silently. The
 * reading thread and the heartbeat timer write to one socket, with their writes serialized per
 * session. setParaments must come before start, because start builds the login.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.MessagePack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The danmaku session of one room over TCP: it logs in with the parameters set before start, joins
 * the room's group once the login is answered, sends the heartbeat, and decodes each message. The
 * session's own answers go to the DanmuListener, every other message to DanmuInjector. A failed
 * connection is reported as an ErrorBean; whether and when to connect again is the caller's.
 */
public class DanmukuClient {

    /** Connecting to the server failed. */
    static final String ERROR_CONNECT = "5002";
    /** The connection broke while reading. */
    static final String ERROR_TRANSFER = "51";
    /** The heartbeat could not be sent. */
    static final String ERROR_HEARTBEAT = "442";

    /**
     * Both the first delay and the period of the heartbeat, 45 seconds; a new value applies to
     * heartbeats scheduled afterwards.
     */
    static long heartbeatMillis = 45_000;
    /**
     * Connect timeout in ms; a server not accepting within 10 seconds ends in ERROR_CONNECT.
     */
    private static final int CONNECT_TIMEOUT = 10_000;

    private static DanmukuClient instance;

    private DanmuListener listener;
    private int clientType;
    private int serverType;
    private int protocol;
    private int versionCode;
    private String[] paraments = new String[0];
    private int[] forbiddens = new int[0];
    private Session session;

    public static synchronized DanmukuClient getInstance(Context context) {
        if (instance == null) {
            instance = new DanmukuClient();
        }
        return instance;
    }

    public void setListener(DanmuListener listener) {
        this.listener = listener;
    }

    /**
     * paraments: device id, user name, password, room id, long token, business type, short token,
     * anchor danmaku off, client kind, interval, state (the msgType given back on connect).
     */
    public void setParaments(int clientType, int serverType, int protocol, int versionCode, String[] paraments, int[] forbiddens) {
        this.clientType = clientType;
        this.serverType = serverType;
        this.protocol = protocol;
        this.versionCode = versionCode;
        // The arrays are kept, not copied, so later changes to them reach the next login.
        this.paraments = paraments;
        this.forbiddens = forbiddens;
    }

    public synchronized void start(Context context, String ip, int port, long time, int reconnect) {
        // The old session is closed without onDisconnect, and since it is no longer current it
        // reports nothing.
        stopSession();
        // Index 10 (state) becomes the msgType passed to onConnect: "3" gives 3, and an empty or
        // non-numeric value gives 0.
        session = new Session(ip, port, loginMessage(time, reconnect), parseInt(param(10)));
        session.start();
    }

    public synchronized void stop() {
        if (stopSession() && listener != null) {
            listener.onDisconnect();
        }
    }

    /**
     * Returns whether a session was running; detaching it before closing silences the old thread.
     */
    private boolean stopSession() {
        Session old = session;
        session = null;
        if (old == null) {
            return false;
        }
        old.close();
        return true;
    }

    private String param(int index) {
        // Null or missing entries become "", so every login key is present even with a short
        // array.
        return paraments != null && index < paraments.length && paraments[index] != null ? paraments[index] : "";
    }

    private Map<String, String> loginMessage(long time, int reconnect) {
        // LinkedHashMap keeps insertion order: type first, then these keys in paraments order.
        String[] keys = {"devid", "username", "password", "roomid", "ltkid", "biz", "stk", "closeanchor", "ct", "interval", "state"};
        Map<String, String> message = new LinkedHashMap<>();
        message.put("type", "loginreq");
        for (int i = 0; i < keys.length; i++) {
            message.put(keys[i], param(i));
        }
        StringBuilder forbid = new StringBuilder();
        // Codes are joined without separators: {1, 23} gives "123".
        for (int f : forbiddens) {
            forbid.append(f);
        }
        message.put("forbid", forbid.toString());
        message.put("clienttype", String.valueOf(clientType));
        message.put("servertype", String.valueOf(serverType));
        message.put("protocol", String.valueOf(protocol));
        message.put("ver", String.valueOf(versionCode));
        message.put("time", String.valueOf(time));
        message.put("reconnect", String.valueOf(reconnect));
        return message;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Synchronized so the check sees a session swapped by start or stop on another thread.
     */
    private synchronized boolean isCurrent(Session s) {
        return session == s;
    }

    private class Session extends Thread {
        private final String ip;
        private final int port;
        private final Map<String, String> login;
        private final int msgType;
        /**
         * close() from another thread aborts a pending connect or a blocked read on this socket.
         */
        private final Socket socket = new Socket();
        /**
         * Daemon timer, idle until startHeartbeat and cancelled by close.
         */
        private final Timer heartbeat = new Timer("danmu heartbeat", true);
        /**
         * Volatile because it is written from the client, timer and session threads and read by
         * the loop.
         */
        private volatile boolean closed;

        Session(String ip, int port, Map<String, String> login, int msgType) {
            super("danmu session");
            setDaemon(true);
            this.ip = ip;
            this.port = port;
            this.login = login;
            this.msgType = msgType;
        }

        @Override
        public void run() {
            try {
                // IllegalArgumentException covers a port out of range, e.g. 70000, or a null ip.
                socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            } catch (IOException | IllegalArgumentException e) {
                // report must come before close, since report stays silent once closed is set.
                report(ERROR_CONNECT);
                close();
                return;
            }
            try {
                InputStream in = socket.getInputStream();
                // The login goes first; nothing else is sent until the RoomBean answer arrives.
                send(login);
                while (!closed) {
                    handle(MessageDecode.decode(in));
                }
            } catch (IOException | RuntimeException e) {
                // A read broken by close() is not reported, as closed is already set.
                // RuntimeExceptions, including ones thrown by listener or injector callbacks on
                // this thread, also end the session here.
                report(ERROR_TRANSFER);
            } finally {
                close();
            }
        }

        /**
         * Runs on the session thread, so every callback does too.
         */
        private void handle(Object message) throws IOException {
            // A replaced session may still decode one message; it is dropped here.
            if (!isCurrent(this)) {
                return;
            }
            // Read once so a concurrent setListener cannot slip between the check and the call.
            DanmuListener l = listener;
            if (message instanceof RoomBean) {
                Map<String, String> join = new LinkedHashMap<>();
                join.put("type", "joingroup");
                // The room id is reused from the login map.
                join.put("rid", login.get("roomid"));
                send(join);
                // The first beat comes heartbeatMillis after the login answer.
                startHeartbeat();
                if (l != null) l.onConnect(msgType, (RoomBean) message);
            } else if (message instanceof ErrorBean) {
                if (l != null) l.onError((ErrorBean) message);
            } else if (message instanceof VideoError) {
                if (l != null) l.onRcvVideoError((VideoError) message);
            } else if (message instanceof VideoMemberInfo) {
                if (l != null) l.onRcvVideoMemberInfo((VideoMemberInfo) message);
            } else {
                DanmuInjector.getInstance().handleEvent(message);
            }
        }

        private void startHeartbeat() {
            heartbeat.schedule(new TimerTask() {
                @Override
                public void run() {
                    Map<String, String> beat = new LinkedHashMap<>();
                    beat.put("type", "keeplive");
                    // Whole Unix seconds: 12,345,678 ms gives "12345".
                    beat.put("tick", String.valueOf(System.currentTimeMillis() / 1000));
                    try {
                        send(beat);
                    } catch (IOException e) {
                        // Closing here makes the read loop fail silently, so only this one error
                        // is reported.
                        report(ERROR_HEARTBEAT);
                        close();
                    }
                }
            }, heartbeatMillis, heartbeatMillis);
        }

        private void send(Map<String, String> message) throws IOException {
            OutputStream out = socket.getOutputStream();
            // Locking the session keeps a heartbeat and a join from interleaving their bytes.
            synchronized (this) {
                out.write(MessagePack.pack(message));
                out.flush();
            }
        }

        /**
         * Only the current session reports, once, and not after it was closed.
         */
        private void report(String code) {
            DanmuListener l = listener;
            if (closed || !isCurrent(this) || l == null) {
                return;
            }
            // Set before the callback so a second failure stays silent.
            closed = true;
            l.onError(new ErrorBean(code));
        }

        void close() {
            // May run several times from different threads; repeats change nothing further.
            closed = true;
            heartbeat.cancel();
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
    }
}
