package com.evmeto.xl.douyutv.componet.main;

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

/** The start's job 4: the home screen's orb and search button, reached from the tabs by the d-pad. */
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
        RxJavaPlugins.reset();
    }

    /** A key, then a little time: the home screen drops keys that come faster than 80 ms apart. */
    private static void press(MainActivity home, int code) {
        MainActivityTest.press(home, code);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void upFromTheTabsReachesTheOrbAndSearchWhichOpenTheirScreens() throws Exception {
        MainActivity home = MainActivityTest.startHome();
        // the recommend page's history row takes the focus half a second after it is bound
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(home, KeyEvent.KEYCODE_BACK); // the page hands focus back to the tabs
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
}
