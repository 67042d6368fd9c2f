package com.evmeto.xl.douyutv.componet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.ShowScreen;
import com.evmeto.xl.douyutv.componet.main.fragment.FollowFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainHeadersFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainRecommendFragment;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.service.QRLoginService;
import com.evmeto.xl.douyutv.widget.pager.MultiHorizontalViewPager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The home screen, its served tabs and the page each tab swaps in. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MainActivityTest {

    @Before
    public void framesOnTheLoopersClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // a TV: driven by keys, out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the sign-in service bound as Android binds it, then signed out (an earlier test may have signed in)
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QRLoginService.class);
        // bindable before anything runs: a follow page left from an earlier test may bind it as the looper runs
        ServiceController<QRLoginService> service = Robolectric.buildService(QRLoginService.class, bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, QRLoginService.class),
                service.get().onBind(bind));
        service.create();
        UserInfoManager.getInstance().clearUserInfo();
    }

    @After
    public void reset() {
        closeHomes();
        RxJavaPlugins.reset();
    }

    /** The homes a test built: an earlier test's home left open keeps its rows on the app-wide bus. */
    private static final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    static ActivityController<MainActivity> buildHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        homes.add(home);
        return home;
    }

    /** Closes them as BACK does, so their pages let go of the bus. */
    static void closeHomes() {
        for (ActivityController<MainActivity> home : homes) {
            Lifecycle.State state = home.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) home.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) home.stop();
            if (state != Lifecycle.State.DESTROYED) home.destroy();
        }
        homes.clear();
    }

    /** Runs frames on the main looper until the condition holds, letting the stand-in's answers in. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static MainActivity startHome() throws InterruptedException {
        MainActivity home = buildHome().get();
        idleUntil(() -> home.findViewById(R.id.page_pager) != null && currentPage(home) != null
                && currentPage(home).getView() != null && tabNames(home).size() > 5);
        return home;
    }

    static MainFragment mainFragment(MainActivity home) {
        return (MainFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The resumed page: the pager resumes only the page it shows. */
    static Fragment currentPage(MainActivity home) {
        FragmentManager children = mainFragment(home).getChildFragmentManager();
        for (Fragment f : children.getFragments()) {
            if (!(f instanceof MainHeadersFragment) && f.isResumed()) return f;
        }
        return null;
    }

    /** A key as the view root hands it on: to the activity, else a focus move. */
    static void press(android.app.Activity home, int code) {
        if (!home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
            ShowScreen.moveFocus(home.getWindow().getDecorView(), code);
        }
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    static List<String> tabNames(MainActivity home) {
        MainHeadersFragment headers = (MainHeadersFragment) mainFragment(home).getChildFragmentManager()
                .findFragmentById(R.id.headers_dock);
        List<String> names = new ArrayList<>();
        if (headers.naviGrid == null) return names;
        for (int i = 0; i < headers.naviGrid.getChildCount(); i++) {
            names.add(((TextView) headers.naviGrid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    @Test
    public void servedTabsAndTheDpadSwapsThePage() throws Exception {
        MainActivity home = startHome();
        List<String> tabs = tabNames(home);
        // the five default tabs, the stand-in's hot categories, then the video tab
        assertEquals(List.of("历史", "分类", "我的", "精选推荐", "全部直播"), tabs.subList(0, 5));
        assertTrue(tabs.toString(), tabs.contains("网游竞技") && tabs.contains("娱乐天地"));
        assertEquals("视频", tabs.get(tabs.size() - 1));
        assertTrue(currentPage(home) instanceof MainRecommendFragment);

        MultiHorizontalViewPager pager = home.findViewById(R.id.page_pager);
        mainFragment(home).selectHeaderGridPosition(3);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        idleUntil(() -> currentPage(home) instanceof FollowFragment);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(currentPage(home) instanceof FollowFragment);
    }
}
