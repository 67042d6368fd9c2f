package com.evmeto.xl.douyutv.componet.main;

import static com.evmeto.xl.douyutv.componet.main.MainActivityTest.currentPage;
import static com.evmeto.xl.douyutv.componet.main.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.ShowScreen;
import com.evmeto.xl.douyutv.componet.main.fragment.AllLiveFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainRecommendFragment;
import com.evmeto.xl.douyutv.componet.search.SearchActivity;
import com.evmeto.xl.douyutv.componet.user.UserCenterActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import standin.api.ApiServer;

/** The home screen's orb, search and refresh buttons, reached from the tabs by the d-pad. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MainHeadersFragmentTest {

    @Before
    public void framesOnTheLoopersClock() throws Exception {
        ShowScreen.serveBinds(); // the follow page binds the QR login service
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void reset() {
        MainActivityTest.closeHomes();
        RxJavaPlugins.reset();
    }

    /** A key, then a little time: the home screen drops keys that come faster than 80 ms apart. */
    private static void press(MainActivity home, int code) {
        MainActivityTest.press(home, code);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The home, the focus on the tabs. */
    private static MainActivity homeOnTheTabs() throws InterruptedException {
        MainActivity home = MainActivityTest.startHome();
        // the recommend page's history row takes the focus half a second after it is bound
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(home, KeyEvent.KEYCODE_BACK); // the page hands focus back to the tabs
        return home;
    }

    @Test
    public void upFromTheTabsReachesTheOrbAndSearchWhichOpenTheirScreens() throws Exception {
        MainActivity home = homeOnTheTabs();
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        View orb = home.findViewById(R.id.main_browse_orbView);
        assertTrue(String.valueOf(home.getCurrentFocus()), orb.hasFocus());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent user = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());

        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(String.valueOf(home.getCurrentFocus()), home.findViewById(R.id.main_browse_searchView).isFocused());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent search = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    /** The 全部直播 page's first-page requests that the API stand-in has answered. */
    private static long allLiveRequests() {
        return ApiServer.posted("/gv2api/rkc/roomlist").stream()
                .filter(q -> "0".equals(q.get("cateid")) && "0".equals(q.get("offset")) && "16".equals(q.get("limit"))).count();
    }

    private static View tabs(MainActivity home) {
        return home.findViewById(R.id.main_browse_grid_fragment);
    }

    /** A key that (re)loads the 全部直播 page: the stand-in is asked for its rooms again; then a second passes. */
    private static void pressLoadingAllLive(MainActivity home, int code) throws InterruptedException {
        long before = allLiveRequests();
        press(home, code);
        idleUntil(() -> allLiveRequests() > before);
        assertTrue(allLiveRequests() > before);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void refreshButtonAndMenuReloadTheShownPageAndNoPageBehindTakesTheFocus() throws Exception {
        MainActivity home = homeOnTheTabs();
        pressLoadingAllLive(home, KeyEvent.KEYCODE_DPAD_RIGHT); // 全部直播
        // up to the header bar, right along it to 刷新 (up lands on the orb or the search button)
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        View refresh = home.findViewById(R.id.main_header_layout);
        assertTrue(String.valueOf(home.getCurrentFocus()), refresh.isFocused());
        pressLoadingAllLive(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // the pages behind (精选推荐 reloads too) leave the focus on 刷新
        assertTrue(String.valueOf(home.getCurrentFocus()), refresh.isFocused());

        pressLoadingAllLive(home, KeyEvent.KEYCODE_MENU);
        assertTrue(currentPage(home) instanceof AllLiveFragment);
        assertTrue(String.valueOf(home.getCurrentFocus()), tabs(home).hasFocus());
    }

    @Test
    public void aPageRecreatedBehindTheTabsLeavesTheFocusOnTheTabs() throws Exception {
        MainActivity home = homeOnTheTabs();
        // two tabs right: 精选推荐 leaves the pager; two back: it is made anew and loads its rows
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        idleUntil(() -> currentPage(home) instanceof MainRecommendFragment
                && currentPage(home).getView().findViewById(R.id.gridview) != null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(String.valueOf(home.getCurrentFocus()), tabs(home).hasFocus());
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.page_pager)).getCurrentItem());
        assertTrue(String.valueOf(home.getCurrentFocus()), tabs(home).hasFocus());
    }
}
