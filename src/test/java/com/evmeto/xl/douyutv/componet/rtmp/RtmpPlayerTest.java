/*
 * Drives the live-room screen under Robolectric with a paused main looper, launching
 * RtmpPlayerActivity from the intent its launcher records and then advancing the looper with
 * idleUntil until the served API's answers and the player's state catch up. The tests cover stream
 * choice from the kept rate and line, refused and offline rooms, chat filtered onto the danmaku
 * layer, chat reconnection counted on local server sockets, settings carried to the next room, and
 * the sidebar, follow and heartbeat. Set-up and tear-down reset the user and RxJava's scheduler
 * hook. ApiServer's request log is read by path, so checks look at its last or newly added
 * entries.
 */
package com.evmeto.xl.douyutv.componet.rtmp;

import com.evmeto.xl.douyutv.ShowScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.leanback.widget.VerticalGridView;
import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.KeyValueStore;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.constant.AppSettings;
import com.evmeto.xl.douyutv.dot.rtmp.DYRtmpDotManager;
import com.evmeto.xl.douyutv.bean.DanmuServerInfo;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.manager.danmu.RtmpDanmuManager;
import com.evmeto.xl.douyutv.service.QRLoginService;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import standin.api.ApiServer;

/** The live room, each of its uses from the intent that the room's launcher makes, against the stand-ins. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RtmpPlayerTest {

    /**
     * Runs before each test, so a sign-in or danmaku choice made by one test does not carry into
     * the next.
     */
    @Before
    public void asTheStartSetsUp() {
        // the danmaku switch that the splash takes from the served config
        AppSettings.INSTANCE.setSelectedIndex(1);
        // RxJava's timers (the sign-in polling) follow the main looper's clock, as in the start
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        // Signs out any user left by an earlier test in the same JVM, so the follow in the sidebar
        // test starts signed out and the QR sign-in is asked for.
        UserInfoManager.getInstance().clearUserInfo();
    }

    @After
    public void tearDown() {
        // Takes the computation scheduler hook away again, so later tests get RxJava's own
        // schedulers unless their set-up installs the hook.
        RxJavaPlugins.reset();
    }

    /** Runs the main looper on its clock while the stand-ins' answers come in, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds, each a real 20 ms sleep for the socket and HTTP threads plus 100 ms
        // of looper time: about 3 s of wall time and 15 s of simulated time before the final check
        // fails.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more, so a timeout fails here instead of letting the caller go on with
        // stale state.
        assertTrue(condition.getAsBoolean());
    }

    static ActivityController<RtmpPlayerActivity> open(String roomId) {
        // Going through the launcher means the extras are those the app's own callers send; the
        // controller is returned so a test can later pause, stop and destroy the room.
        RtmpPlayerActivity.launcher.start2(RuntimeEnvironment.getApplication(), roomId);
        // The launcher only records the start on the shadow application; the intent is taken from
        // there and setup() brings the activity to resumed.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(RtmpPlayerActivity.class, intent).setup();
    }

    static boolean shown(RtmpPlayerActivity a, int id) {
        View v = a.findViewById(id);
        // isShown also needs every ancestor visible, so a view inside a hidden container counts as
        // not shown; a missing view also gives false.
        return v != null && v.isShown();
    }

    static String errorText(RtmpPlayerActivity a) {
        // An empty string, not null, when the error layout is hidden, so callers can poll with
        // isEmpty and compare directly.
        return shown(a, R.id.rtmp_play_error_ll)
                ? ((TextView) a.findViewById(R.id.rtmp_play_error_ll).findViewById(R.id.title)).getText().toString() : "";
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first and root first: the first match in child order wins, and null comes back
        // when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A key on the remote; an arrow that no view takes moves the focus, as Android's view root does. */
    static void press(RtmpPlayerActivity a, int key) {
        // The down event's return decides whether the arrow was consumed; the up event follows so
        // views that act on release see a whole press.
        boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        View focused = a.getWindow().getDecorView().findFocus();
        // Only DPAD_DOWN gets this fallback; any other key that no view takes changes nothing.
        if (!handled && focused != null && key == KeyEvent.KEYCODE_DPAD_DOWN) {
            View next = focused.focusSearch(View.FOCUS_DOWN);
            if (next != null) next.requestFocus(View.FOCUS_DOWN);
        }
        // Gives focus changes and click handlers 100 ms of looper time before the caller checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Map<String, String> lastStreamRequest(String roomId) {
        // The form fields of each POST to that path, in order; the last is the request behind the
        // current stream. With no request yet for the room, the index is -1 and get throws.
        List<Map<String, String>> asked = ApiServer.posted("/lapi/live/appGetPlayer/stream/" + roomId);
        return asked.get(asked.size() - 1);
    }

    @Test
    public void theRoomPlaysItsSignedStreamOnTheKeptRateAndLine() throws Exception {
        // Rate 2 is saved as the preferred definition and line index 1 in the player's preference
        // store; the checks below expect index 1 to give the cdn tct.
        AppSettings.INSTANCE.savePreDefinition("2");
        KeyValueStore.getInstance("RtmpPlayerSettingsPreference").putInt("lineIndex", 1);
        RtmpPlayerActivity a = open("1001").get();
        // The URL is set once the stream answer is in; playing and the loading view are waited on
        // separately below.
        idleUntil(() -> a.getVideoUrl() != null);

        assertTrue(a.getVideoUrl().endsWith("/stream/tct/1001_2.flv"));
        Map<String, String> asked = lastStreamRequest("1001");
        assertEquals("2", asked.get("rate"));
        assertEquals("tct", asked.get("cdn"));
        // The request must carry a signature; only that it is non-empty is checked.
        assertFalse(asked.get("csign").isEmpty());
        idleUntil(() -> a.isPlaying() && !shown(a, R.id.rtmp_loading_rl));
        // the loading view was shown, with its text, until the first frame hid it
        assertEquals("正在加载 ...", ((TextView) a.findViewById(R.id.rtmp_loading_rl).findViewById(R.id.text)).getText().toString());
        // No error layout was left shown once the stream played.
        assertEquals("", errorText(a));
    }

    @Test
    public void paidAndPasswordRoomsAreRefusedAndAnOfflineOneShowsOtherLives() throws Exception {
        // Each refused or offline room is opened and left open; none of them may start the player.
        RtmpPlayerActivity paid = open("1007").get();
        idleUntil(() -> !errorText(paid).isEmpty());
        assertEquals("暂不支持付费直播", errorText(paid));
        assertFalse(paid.isPlaying());

        RtmpPlayerActivity password = open("1008").get();
        idleUntil(() -> !errorText(password).isEmpty());
        assertEquals("暂不支持密码房间", errorText(password));
        assertFalse(password.isPlaying());

        RtmpPlayerActivity offline = open("1006").get();
        // An offline room shows no error text but a grid of other lives, so the wait is on its
        // adapter; the null check covers the grid not being in the hierarchy yet.
        idleUntil(() -> offline.findViewById(R.id.gv_un_living) != null
                && ((VerticalGridView) offline.findViewById(R.id.gv_un_living)).getAdapter() != null);
        assertFalse(offline.isPlaying());
        assertTrue(((VerticalGridView) offline.findViewById(R.id.gv_un_living)).getAdapter().getItemCount() > 0);
    }

    /** The texts on the danmaku layer now. */
    static List<String> onScreen(DanmakuView view) {
        // Items are taken out one at a time with first and removeItem, then added back in the same
        // order, so the visible set holds the same items when this returns.
        IDanmakus shown = view.getCurrentVisibleDanmakus();
        List<BaseDanmaku> items = new ArrayList<>();
        for (BaseDanmaku item; (item = shown.first()) != null; shown.removeItem(item)) items.add(item);
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku item : items) {
            shown.addItem(item);
            texts.add(String.valueOf(item.text));
        }
        return texts;
    }

    /** A viewer in the room, on the chat server that the room's info names. */
    static void say(String roomId, Map<String, String> chat) throws Exception {
        // The port comes from the same room info the app reads, so the viewer reaches the chat
        // server the activity joined; douyutv.host names the served API's base URL.
        URL info = new URL(System.getProperty("douyutv.host") + "/live/room/info2/" + roomId);
        JsonObject room = JsonParser.parseString(new String(info.openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        int port = room.getAsJsonObject("data").getAsJsonObject("servers").getAsJsonArray("dylist").get(0).getAsJsonObject().get("port").getAsInt();
        try (Socket viewer = new Socket("127.0.0.1", port)) {
            // Login, join of the room's group, then the chat message, each packed with
            // MessagePack; the sleep keeps the socket open for the relay before try-with-resources
            // closes it.
            viewer.getOutputStream().write(MessagePack.pack(Map.of("type", "loginreq")));
            viewer.getOutputStream().write(MessagePack.pack(Map.of("type", "joingroup", "rid", roomId)));
            viewer.getOutputStream().write(MessagePack.pack(chat));
            Thread.sleep(200);
        }
    }

    @Test
    public void chatComesFilteredOntoTheDanmakuLayerAndItsSettingsApply() throws Exception {
        RtmpPlayerActivity a = open("1002").get();
        DanmakuView danmaku = find(a.getWindow().getDecorView(), DanmakuView.class);
        // The room's own chat reaches the screen before any viewer speaks; its first item's text
        // size is the baseline the later size change must exceed.
        idleUntil(() -> danmaku.getCurrentVisibleDanmakus().size() > 0);
        float medium = danmaku.getCurrentVisibleDanmakus().first().textSize;

        // a viewer's two messages: the first in a range that the danmaku filter blocks
        say("1002", Map.of("type", "chatmsg", "nickName", "路人乙", "Content", "不该出现", "pdg", "10", "pdk", "0"));
        say("1002", Map.of("type", "chatmsg", "nickName", "路人乙", "Content", "你好主播", "pdg", "30", "pdk", "0"));
        // Danmaku scroll away, so each poll adds what is visible now; checking only the last
        // snapshot could miss a message, and the blocked one must appear in none of them.
        Set<String> seen = new HashSet<>();
        idleUntil(() -> {
            seen.addAll(onScreen(danmaku));
            return seen.contains("你好主播");
        });
        assertFalse(seen.contains("不该出现"));

        // Center opens the settings menu; its danmaku close and open options are then clicked
        // directly.
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        a.findViewById(R.id.tv_setting_danmu_close).performClick();
        idleUntil(() -> !danmaku.isShown());
        a.findViewById(R.id.tv_setting_danmu).performClick();
        idleUntil(danmaku::isShown);
        // Max size and top position: the wait is for a visible item larger than the baseline, and
        // then the layer's margins are checked.
        a.findViewById(R.id.tv_setting_danmu_size_max).performClick();
        a.findViewById(R.id.tv_setting_danmu_top).performClick();
        idleUntil(() -> danmaku.getCurrentVisibleDanmakus().size() > 0
                && danmaku.getCurrentVisibleDanmakus().last().textSize > medium);
        ViewGroup.MarginLayoutParams position = (ViewGroup.MarginLayoutParams) danmaku.getLayoutParams();
        assertTrue(position.topMargin > position.bottomMargin);
    }

    @Test
    public void aLostChatConnectionIsRetriedTwoSecondsLaterAtMostFiveTimes() throws Exception {
        // Port 0 takes a free loopback port; the empty handler means each connection closes as
        // soon as it is accepted.
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            AtomicInteger connections = serveAndCount(dropping, socket -> { });
            RtmpDanmuManager manager = connectChat(dropping);
            // The count rises at each drop, so 1 means the first connection came and went.
            idleUntil(() -> connections.get() == 1);
            // 1.5 s of looper time is under the two-second retry delay, so no second connection
            // may come; the real sleep gives an early one time to reach the server thread before
            // the check.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Thread.sleep(200);
            assertEquals(1, connections.get());
            // The first connection plus five retries makes six.
            idleUntil(() -> connections.get() == 6);
            // Ten rounds of 500 ms are 5 s more looper time, room for two more retries, yet no
            // seventh connection may come.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertEquals(6, connections.get());
            manager.release();
        }
    }

    @Test
    public void aChatConnectionThatCameUpIsRetriedAgainAfterEachLaterDrop() throws Exception {
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Reads one message, answers loginres, then waits for a second message before
            // dropping, so each connection counts as one that came up.
            AtomicInteger connections = serveAndCount(dropping, s -> {
                MessageDecode.decode(s.getInputStream());
                s.getOutputStream().write(MessagePack.pack(Map.of("type", "loginres")));
                MessageDecode.decode(s.getInputStream());
            });
            RtmpDanmuManager manager = connectChat(dropping);
            // Up to 400 rounds of 100 ms of looper time; eight connections is past the six of the
            // failing case, so a successful login keeps the retry limit from stopping
            // reconnection.
            for (int i = 0; i < 400 && connections.get() < 8; i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(8, connections.get());
            manager.release();
        }
    }

    /** What a chat server stand-in does with one connection before it drops it. */
    interface ChatConnection {
        void handle(Socket socket) throws IOException;
    }

    /** Accepts chat connections until the socket closes; the count goes up as each is dropped. */
    private static AtomicInteger serveAndCount(ServerSocket server, ChatConnection connection) {
        // Raised only after handle returns and the socket is closed, so it counts drops, not
        // accepts.
        AtomicInteger connections = new AtomicInteger();
        // One thread accepts connections one at a time; closing the server socket makes accept
        // throw, which ends the loop, and an IOException from the handler ends it too.
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = server.accept()) {
                        connection.handle(s);
                    }
                    connections.incrementAndGet();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        // A daemon, so a thread still blocked in accept cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return connections;
    }

    /** The room's chat manager, connected to that server. */
    private static RtmpDanmuManager connectChat(ServerSocket server) {
        // Only ip and port are set, the port as a string; connect gets room 1001, this single
        // server and 1.
        DanmuServerInfo info = new DanmuServerInfo();
        info.setIp("127.0.0.1");
        info.setPort(String.valueOf(server.getLocalPort()));
        RtmpDanmuManager manager = new RtmpDanmuManager();
        manager.connect("1001", List.of(info), 1);
        return manager;
    }

    @Test
    public void settingsMenuChoicesAreKeptForTheNextRoom() throws Exception {
        // Each menu page is reached with DPAD_DOWN from the one before: rates, danmaku, lines,
        // then the decoding option.
        ActivityController<RtmpPlayerActivity> first = open("1001");
        RtmpPlayerActivity a = first.get();
        idleUntil(a::isPlaying);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shown(a, R.id.setting_layout));

        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        ViewGroup rates = a.findViewById(R.id.rate_grid_view);
        // At least two children, since child 1 is clicked.
        idleUntil(() -> rates.isShown() && rates.getChildCount() > 1);
        // the page's own title is the enlarged one
        assertTrue(((TextView) a.findViewById(R.id.tv_title_rate)).getTextSize() > ((TextView) a.findViewById(R.id.tv_title_anchor)).getTextSize());
        rates.getChildAt(1).performClick();
        // The second rate restarts the stream on a URL ending in _2.flv.
        idleUntil(() -> a.getVideoUrl().endsWith("_2.flv") && a.isPlaying());
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        a.findViewById(R.id.tv_setting_danmu_close).performClick();
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        ViewGroup lines = a.findViewById(R.id.line_grid_view);
        // More than two children, since child 2 is clicked; its stream path holds ws2.
        idleUntil(() -> lines.isShown() && lines.getChildCount() > 2);
        lines.getChildAt(2).performClick();
        idleUntil(() -> a.getVideoUrl().contains("/stream/ws2/") && a.isPlaying());
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        // Counted before the decoding option is clicked, so the wait below sees the fresh stream
        // request that option makes.
        int asked = ApiServer.posted("/lapi/live/appGetPlayer/stream/1001").size();
        a.findViewById(R.id.tv_setting_ffmpeg_soft_layout).performClick();
        // The option closes the menu at once, before the new request lands.
        assertFalse(shown(a, R.id.setting_layout));
        idleUntil(() -> ApiServer.posted("/lapi/live/appGetPlayer/stream/1001").size() > asked && a.isPlaying());
        // The first room is taken all the way to destroyed, so whatever it keeps on the way out is
        // in place when the next room opens.
        first.pause().stop().destroy();

        // The second room must come up with rate 2, line ws2, danmaku off and soft decoding
        // selected, with no menu used.
        RtmpPlayerActivity next = open("1002").get();
        idleUntil(next::isPlaying);
        assertTrue(next.getVideoUrl().endsWith("/stream/ws2/1002_2.flv"));
        assertEquals("2", lastStreamRequest("1002").get("rate"));
        assertFalse(find(next.getWindow().getDecorView(), DanmakuView.class).isShown());
        assertTrue(next.findViewById(R.id.tv_setting_ffmpeg_soft_layout).isSelected());
    }

    /** The text of the last toast (the program's toasts carry their own view). */
    static String toast() {
        // Reads the first TextView in the toast's view; an empty string when no toast has been
        // shown or it holds no TextView.
        TextView text = ShadowToast.getLatestToast() == null ? null : find(ShadowToast.getLatestToast().getView(), TextView.class);
        return text == null ? "" : text.getText().toString();
    }

    /** The QR sign-in service, bound by the sign-in dialog, served as Android would create it. */
    static void serveQrLogin() {
        ShowScreen.serveBind(QRLoginService.class);
    }

    @Test
    public void sidebarSwitchesRoomsFollowAndHeartbeat() throws Exception {
        serveQrLogin();
        // Beats posted before this test are counted so that only new ones are looked at.
        int beats = ApiServer.posted("/beats").size();
        RtmpPlayerActivity a = open("1005").get();
        VerticalGridView reco = a.findViewById(R.id.grid);
        // playing, with the room's info in (its recommendations come with it)
        idleUntil(() -> a.isPlaying() && reco.getAdapter().getItemCount() == 2);
        // the heartbeat that the play timer posts every interval
        DYRtmpDotManager.getInstance().hasSpend60S();
        // Each beat's m field is JSON; a match needs ps 2 and room 1005.
        idleUntil(() -> ApiServer.posted("/beats").stream().skip(beats).map(b -> JSON.parseObject(b.get("m")))
                .anyMatch(b -> b.getIntValue("ps") == 2 && "1005".equals(b.getString("r"))));

        // After back, the recommendations sidebar must show both rooms.
        a.onBackPressed();
        idleUntil(() -> reco.isShown() && reco.getChildCount() == 2);
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down moves the selection to the second recommendation, the room whose stream ends in
        // 1009_3.flv.
        idleUntil(() -> reco.getSelectedPosition() == 1);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil(() -> a.getVideoUrl().endsWith("/1009_3.flv") && a.isPlaying());

        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        TextView follow = a.findViewById(R.id.item_anchor_follow);
        follow.performClick();
        // signing in comes first: the user scans the code that the dialog shows now
        idleUntil(() -> {
            // Each poll confirms the latest QR code once there is one, as a scan would, until the
            // sign-in toast shows.
            if (ApiServer.lastQrCode() != null) ApiServer.confirmQrLogin(ApiServer.lastQrCode());
            return "登录成功".equals(toast());
        });
        // the sign-in checks the follow state first; its answer lands before the user clicks again
        ShowScreen.idle(1000);
        // The same button toggles: follow, then unfollow, each checked by its toast and the
        // button's text.
        follow.performClick();
        idleUntil(() -> "关注成功".equals(toast()));
        assertEquals(a.getString(R.string.anchor_followed), follow.getText().toString());
        follow.performClick();
        idleUntil(() -> "取消成功".equals(toast()));
        assertEquals(a.getString(R.string.anchor_follow), follow.getText().toString());
    }
}
