package com.evmeto.xl.douyutv.componet.video;

import com.evmeto.xl.douyutv.ShowScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.VideoHistoryBean;
import com.evmeto.xl.douyutv.constant.AppSettings;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.manager.VideoHistoryManager;
import com.evmeto.xl.douyutv.service.QRLoginService;
import com.evmeto.xl.douyutv.widget.QrLoginDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.List;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.api.ApiServer;

/** The video player on the stand-ins: a video of api.json opened with the intent its launcher makes. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class VodPlayerTest {
    private ActivityController<VodPlayerActivity> controller;

    @Before
    public void setUp() {
        // as the splash sets it from the stand-in's config (barrage_status 1: danmaku on)
        AppSettings.INSTANCE.setSelectedIndex(1);
        // a TV has no touch screen: the keys move the focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @Test
    public void aVideoLoadsPlaysAnswersTheKeysAndGoesOnToTheNextAtItsEnd() {
        VodPlayerActivity player = open("v1", 3000);
        // the status layer showed the video coming, then went when it played
        View loading = player.findViewById(R.id.layer_video_status_loading);
        assertEquals("五杀集锦", ((TextView) loading.findViewById(R.id.text2)).getText().toString());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(player.getVideoUrl().contains("/stream/v1_"));
        assertTrue(player.getVideoUrl().contains("_super")); // launched without a rate: the stored quality, super by default
        assertTrue(player.isVideoPlaying());
        assertEquals("五杀集锦", text(player, R.id.player_settings_title));
        assertEquals("分区：英雄联盟", text(player, R.id.player_settings_category)); // the second-level category
        assertTrue(drawn(player, R.id.btn_play)); // the panel's buttons are on the screen, the video's info below it

        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.isVideoPlaying());
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isVideoPlaying());

        idle(6000); // the panel hides itself; an arrow opens it on the seek bar, the next one seeks
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        long before = player.getCurrentPosition();
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(player.getCurrentPosition() >= before + 10000);
        assertTrue(drawn(player, R.id.sb) && drawn(player, R.id.player_settings_title)); // the panel slid up to them
        TextView card = ((android.view.ViewGroup) player.findViewById(R.id.recommend)).getChildAt(0).findViewById(R.id.title);
        assertEquals("英雄联盟版本解读", card.getText().toString());
        assertTrue(card.getHeight() > 0); // the related videos' cards show their titles

        idle(330_000); // to the end: the first related video of the same category plays next
        for (int i = 0; i < 100 && !player.getVideoUrl().contains("/stream/v6_"); i++) idle(250); // its info comes over the network
        assertEquals("英雄联盟版本解读", text(player, R.id.player_settings_title));
        assertTrue(player.getVideoUrl().contains("/stream/v6_"));
    }

    @Test
    public void aVideoPausedAndPlayedOnStillPlaysAfterAQualitySwitch() {
        VodPlayerActivity player = open("v1", 3000);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        String before = player.getVideoUrl();
        player.findViewById(R.id.btn_video).performClick();
        idle(1000);
        assertFalse(player.getVideoUrl().equals(before));
        assertTrue(player.isVideoPlaying());
    }

    @Test
    public void theVideosDanmakuShowAtTheirTimesAndTheSwitchHidesThem() {
        VodPlayerActivity player = open("v1", 4500);
        DanmakuView view = (DanmakuView) ((android.view.ViewGroup) player.findViewById(
                R.id.fl_fragment_live_video_danmu_container)).getChildAt(0);
        IDanmakus shown = view.getCurrentVisibleDanmakus();
        assertEquals("五杀!", shown.last().text.toString());
        // the danmaku stop with the paused video and go on with it
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.isVideoPlaying());
        assertTrue(view.isPaused());
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(view.isPaused());

        player.findViewById(R.id.btn_danmu).performClick();
        idle(500);
        player.findViewById(R.id.danmuClose).performClick();
        idle(500);
        assertFalse(view.isShown());
    }

    @Test
    public void aVideoLeftAndResumedGoesOnWhereItStoppedAndIsInTheHistory() {
        VodPlayerActivity player = open("v4", 8000);
        controller.pause().stop();
        long stoppedAt = player.getCurrentPosition();
        controller.restart().resume();
        idle(1000);
        assertTrue(player.getCurrentPosition() >= stoppedAt);

        List<VideoHistoryBean> history = new VideoHistoryManager().getAll();
        assertEquals("v4", history.get(0).getVid());
        assertEquals("一首老歌", history.get(0).getTitle());
    }

    @Test
    public void followAndCollectAskForTheQrSignInThenTheStandInRemembersThem() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread()); // the QR polling
        UserInfoManager.getInstance().clearUserInfo();
        ShowScreen.serveBind(QRLoginService.class);
        try {
            VodPlayerActivity player = open("v2", 3000);
            player.findViewById(R.id.btn_attention).performClick();
            idle(1000);
            assertTrue(ShadowDialog.getLatestDialog() instanceof QrLoginDialog);
            ApiServer.confirmQrLogin(ApiServer.lastQrCode());
            idle(8000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("关注", text(player, R.id.btn_attention, R.id.btn_name));

            player.findViewById(R.id.btn_attention).performClick();
            player.findViewById(R.id.btn_collection).performClick();
            idle(1000);
            assertEquals("已关注", text(player, R.id.btn_attention, R.id.btn_name));
            assertEquals("已收藏", text(player, R.id.btn_collection, R.id.btn_name));

            player = open("v2", 3000); // the stand-in answers with both remembered
            assertEquals("已关注", text(player, R.id.btn_attention, R.id.btn_name));
            assertEquals("已收藏", text(player, R.id.btn_collection, R.id.btn_name));
        } finally {
            RxJavaPlugins.reset();
            UserInfoManager.getInstance().clearUserInfo();
        }
    }

    @Test
    public void aVideoThatCantBeHadShowsTheErrorTip() {
        VodPlayerActivity player = open("nope", 3000);
        View tip = player.findViewById(R.id.layer_video_status_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("网络出错，无法加载视频", ((TextView) tip.findViewById(R.id.title)).getText().toString());
        assertEquals(null, player.getVideoUrl());

        player = open("", 1000); // no id at all, as when a video ends with nothing to follow it
        assertEquals("找不到该视频", text(player, R.id.layer_video_status_tip, R.id.title));
    }

    private VodPlayerActivity open(String vid, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        VodPlayerActivity.Companion.launch(app, vid);
        controller = Robolectric.buildActivity(VodPlayerActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        idle(millis);
        return controller.get();
    }

    private static String text(VodPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static String text(VodPlayerActivity player, int group, int id) {
        return ((TextView) player.findViewById(group).findViewById(id)).getText().toString();
    }

    /** Wholly inside the area that its parents draw, not only in the tree. */
    private static boolean drawn(VodPlayerActivity player, int id) {
        View view = player.findViewById(id);
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    private static void press(VodPlayerActivity player, int code) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(100);
    }

    /** The main looper's clock, with a little real time for the answers of the network threads. */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 250) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, millis - t)));
            try {
                Thread.sleep(t < 5000 ? 20 : 0);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
