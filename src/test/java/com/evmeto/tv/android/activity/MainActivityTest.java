package com.evmeto.tv.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.bean.HomeRecoBean;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.fragment.LiveFragment;
import com.evmeto.tv.android.fragment.RecoFragment;
import com.evmeto.tv.android.manager.danmu.DanmuConnection;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The old app's home screen: its live tab lists the live rooms of the API stand-in, and choosing a
 * first-level category lists that category's rooms only. A room watched full screen from home
 * plays with its danmaku again when the app comes back.
 */
@RunWith(AppTestRunner.class)
@Config(application = TVApplication.class)
public class MainActivityTest {

    /**
     * The home layout is shared with the program's home, whose page (a fragment of the other UI
     * library) this screen's fragment manager cannot make: here it stands as an empty frame.
     */
    public static class SharedLayoutHome extends MainActivity {
        @Override
        public View onCreateView(View parent, String name, android.content.Context context, android.util.AttributeSet attrs) {
            return "fragment".equals(name) ? new android.widget.FrameLayout(context) : super.onCreateView(parent, name, context, attrs);
        }
    }

    /** The app, counting its switches to the foreground. */
    public static class ForegroundCountingApp extends TVApplication {
        int foregroundSwitches;

        @Override
        public void onAppForeground() {
            foregroundSwitches++;
            super.onAppForeground();
        }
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
    public void liveTabListsLiveRoomsByCategory() throws Exception {
        MainActivity home = Robolectric.buildActivity(SharedLayoutHome.class).setup().get();
        // The program's home keeps this screen's views in the shared layout hidden.
        home.mainViewPager.setVisibility(View.VISIBLE);
        home.onTabSelected(1);
        assertTrue(within(() -> home.getSupportFragmentManager().getFragments().size() == 4));
        Fragment live = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().orElseThrow(AssertionError::new);
        GridView rooms = live.getView().findViewById(R.id.gridView);
        assertTrue(within(() -> rooms.getAdapter().getCount() == 8));
        // left from the last row's first room is kept in the grid, as on the other rows
        rooms.setSelection(8 - rooms.getNumColumns());
        assertTrue(rooms.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));

        RecyclerView firstLevel = live.getView().findViewById(R.id.firstlevRV);
        assertEquals(4, firstLevel.getAdapter().getItemCount());
        firstLevel.scrollToPosition(3);
        assertTrue(within(() -> firstLevel.findViewHolderForAdapterPosition(3) != null));
        View entertainment = firstLevel.findViewHolderForAdapterPosition(3).itemView;
        entertainment.requestFocus();
        entertainment.performClick();
        assertTrue(within(() -> rooms.getAdapter().getCount() == 4));
        assertEquals("唱歌聊天", ((LiveBean) rooms.getAdapter().getItem(0)).getName());
    }

    @Test
    public void upOnTheRecommendedTopRowReachesTheTabsOnTheSecondPress() throws Exception {
        MainActivity home = Robolectric.buildActivity(SharedLayoutHome.class).setup().get();
        home.mainViewPager.setVisibility(View.VISIBLE);
        assertTrue(within(() -> home.getSupportFragmentManager().getFragments().size() == 4));
        RecoFragment reco = (RecoFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecoFragment).findFirst().orElseThrow(AssertionError::new);
        RecyclerView rows = reco.getView().findViewById(R.id.main_reco_rv);
        assertTrue(within(() -> rows.getChildCount() > 0));
        reco.requestContentFocus();
        // the first up on the top row only arms the move, the second hands the focus to the tabs
        for (int press = 1; press <= 2; press++) {
            assertFalse(home.mainTabIndicator.hasFocus());
            rows.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            rows.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        }
        assertTrue(home.mainTabIndicator.hasFocus());
    }

    @Test
    public void roomWatchedFromHomePlaysWithDanmakuAgainWhenTheAppComesBack() throws Exception {
        ActivityController<SharedLayoutHome> controller = Robolectric.buildActivity(SharedLayoutHome.class).setup();
        MainActivity home = controller.get();
        home.mainViewPager.setVisibility(View.VISIBLE);
        assertTrue(within(() -> home.getSupportFragmentManager().getFragments().size() == 4));
        home.preVideoView.showFullRoom(new Gson().fromJson(
                "{\"room\":{\"room_id\":\"1001\"}}", HomeRecoBean.DataEntity.class));
        assertTrue(within(DanmuConnection::isConnected));
        // Leaving the app stops the player and its danmaku; coming back loads the room again.
        controller.pause().stop();
        assertFalse(DanmuConnection.isConnected());
        controller.restart().start().resume();
        assertTrue(within(DanmuConnection::isConnected));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(application = ForegroundCountingApp.class)
    public void appComingBackAfterADialogStyleScreenClosedIsSeenInTheForeground() {
        ForegroundCountingApp app = (ForegroundCountingApp) RuntimeEnvironment.getApplication();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // A dialog-style screen over it pauses it without stopping it, then closes.
        ActivityController<Activity> dialog = Robolectric.buildActivity(Activity.class).create().start();
        screen.pause();
        dialog.resume().pause();
        screen.resume();
        dialog.stop().destroy();
        screen.pause().stop();
        screen.restart().resume();
        assertEquals(2, app.foregroundSwitches);
    }
}
