package com.evmeto.tv.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.manager.danmu.DanmuConnection;
import com.evmeto.xl.douyutv.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The old app's live player: it loads the room from the API stand-in, plays the room's stream and
 * joins the room's danmaku; a room that is not live closes it. The rooms watched come back in the
 * watch-history screen, the latest first, until it is emptied.
 */
@RunWith(AppTestRunner.class)
@Config(application = TVApplication.class)
public class PlayerActivityTest {

    private static PlayerActivity start(String roomId) {
        Intent intent = new Intent();
        intent.putExtra("roomid", roomId);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Runs the main looper (answers arrive from other threads) until the condition holds or 10 s pass. */
    private static boolean within(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    @Test
    public void liveRoomPlaysItsStreamWithDanmaku() throws Exception {
        PlayerActivity player = start("1001");
        assertTrue(within(() -> player.mVideoView.getMediaInfo().contains("/1001_")));
        assertTrue(within(DanmuConnection::isConnected));
        player.finish();
    }

    @Test
    public void roomNotLiveClosesThePlayer() throws Exception {
        PlayerActivity player = start("1006");
        assertTrue(within(player::isFinishing));
    }

    @Test
    public void watchedRoomsShowInHistoryLatestFirst() throws Exception {
        start("1003").finish();
        start("1001").finish();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(within(() -> history.gridView.getChildCount() == 2));
        assertTrue(((TextView) history.gridView.getChildAt(0)).getText().toString().contains("峡谷排位上分"));
        assertTrue(((TextView) history.gridView.getChildAt(1)).getText().toString().contains("新作首发通关"));
    }

    @Test
    public void emptiedHistoryShowsNoRooms() throws Exception {
        start("1001").finish();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(within(() -> history.gridView.getChildCount() == 1));
        history.topClearLL.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, history.gridView.getChildCount());
    }
}
