/*
 * Exercises the danmaku message codec and DanmukuClient's connection against a local DanmuServer.
 * Two tests pack a key-value map with MessagePack and decode it with MessageDecode, checking
 * escaping, nested lists and input that arrives one byte per read. The other two start the client
 * on a socket and read, through one blocking queue, both listener callbacks and messages routed
 * through DanmuInjector. Teardown unregisters the injector hook, stops the client and stops any
 * server that was started.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.MessagePack;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.danmu.DanmuServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DanmukuClientTest {
    /**
     * One queue collects everything the client reports, so callbacks arriving from other threads
     * can be awaited in arrival order.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final DanmuInjector.OnDanmuMessageListener injected = events::add;
    /**
     * The same client is started more than once within a test, and tearDown stops it.
     */
    private final DanmukuClient client = DanmukuClient.getInstance(null);
    private DanmuServer server;

    private final DanmuListener listener = new DanmuListener() {
        // onConnect adds two entries, the message type as an Integer and then the room, which
        // next(Integer) and next(RoomBean) read separately.
        @Override public void onConnect(int msgType, RoomBean roomBean) { events.add(msgType); events.add(roomBean); }
        @Override public void onError(ErrorBean errorBean) { events.add(errorBean); }
        @Override public void onDisconnect() { events.add("disconnect"); }
        @Override public void onRcvVideoError(VideoError videoError) { events.add(videoError); }
        @Override public void onRcvVideoMemberInfo(VideoMemberInfo memberInfo) { events.add(memberInfo); }
    };

    @After
    public void tearDown() throws Exception {
        DanmuInjector.getInstance().unRegister(injected);
        client.stop();
        if (server != null) server.stop();
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        // Each poll waits up to 5 s and a timeout fails; events of other types are discarded on
        // the way, so the checks must ask in arrival order.
        for (Object event; (event = events.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (type.isInstance(event)) return type.cast(event);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void decodesEscapedTextAndNestedLists() throws Exception {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("type", "chatmsg");
        // Values holding @ and / check that the packer escapes these separator characters and the
        // decoder restores them.
        message.put("nickName", "a@b");
        message.put("Content", "1/2 @S");
        // Each el entry is itself an escaped key-value record followed by "/", making a two-item
        // nested list whose second eid is 9.
        message.put("el", MessagePack.escape("eid@=7/") + "/" + MessagePack.escape("eid@=9/") + "/");
        ChatMsgBean bean = (ChatMsgBean) MessageDecode.decode(new ByteArrayInputStream(MessagePack.pack(message)));
        assertEquals("a@b", bean.getNickName());
        assertEquals("1/2 @S", bean.getContent());
        assertEquals(2, bean.getEl().size());
        assertEquals("9", bean.getEl().get(1).eid);
    }

    @Test
    public void readsAPacketThatArrivesAByteAtATime() throws Exception {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("type", "chatmsg");
        message.put("nickName", "小明");
        // The wrapper returns at most one byte per read call, so the decoder must keep reading
        // until the whole packet, including the multi-byte name, is in.
        InputStream slow = new FilterInputStream(new ByteArrayInputStream(MessagePack.pack(message))) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        };
        assertEquals("小明", ((ChatMsgBean) MessageDecode.decode(slow)).getNickName());
    }

    @Test
    public void logsInJoinsTheRoomAndHandsOnItsMessages() throws Exception {
        server = new DanmuServer();
        DanmuInjector.getInstance().register(injected);
        client.setListener(listener);
        // The 4242 in this array is what the live status later reports as the room id.
        client.setParaments(1, 0, 2, 1, new String[]{"dev", "", "", "4242", "", "", "", "", "3", "5", "5"}, new int[]{0, 0, 0});
        client.start(null, "127.0.0.1", server.getPort(), 0, 0);

        // Arrival order is the connect type, the room, then the live status and a chat message.
        assertEquals(Integer.valueOf(5), next(Integer.class));
        assertNotNull(next(RoomBean.class));
        assertEquals("4242", next(LiveStatusBean.class).getRoomID());
        assertEquals("小明", next(ChatMsgBean.class).getNickName());
    }

    @Test
    public void reportsAFailedConnectionAndALostOne() throws Exception {
        int closedPort;
        // Binding a ServerSocket on port 0 and closing it gives a port that then has no listener,
        // so the connect attempt fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        client.setListener(listener);
        client.start(null, "127.0.0.1", closedPort, 0, 0);
        // The refused connection reaches onError as ERROR_CONNECT.
        assertEquals(DanmukuClient.ERROR_CONNECT, next(ErrorBean.class).getCode());

        server = new DanmuServer();
        // The same client connects after the failed attempt, so a failed start does not block a
        // later one.
        client.start(null, "127.0.0.1", server.getPort(), 0, 0);
        next(RoomBean.class);
        server.stop();
        // Stopping the server mid-session surfaces as ERROR_TRANSFER, and after client.stop() the
        // disconnect callback has been queued.
        assertEquals(DanmukuClient.ERROR_TRANSFER, next(ErrorBean.class).getCode());
        client.stop();
        assertTrue(events.contains("disconnect"));
    }
}
