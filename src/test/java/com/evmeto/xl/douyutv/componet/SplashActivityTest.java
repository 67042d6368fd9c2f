package com.evmeto.xl.douyutv.componet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import app.prefs.SpHelper;
import com.evmeto.lib.utils.PermissionUtils;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.componet.main.MainActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash with and without the permissions it asks for. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashActivityTest {

    @Before
    public void timersOnTheMainLooper() {
        // Without this the splash's timer would run on a real background clock, and the idleFor of
        // three seconds below would not reach it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
    }

    @After
    public void reset() {
        // Restores the default schedulers for the tests that follow in this JVM.
        RxJavaPlugins.reset();
    }

    /** Runs the main looper until the condition holds, letting the stand-in's answers arrive. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 polls of 50 ms, about five seconds; on timeout it returns quietly and leaves
        // the verdict to the caller's assertion. Sleeping before each idle gives network threads
        // time to post their answers.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The sign reward of the served config, which the splash keeps once the config came in. */
    private static int servedFishBalls() {
        // The default 0 stands for no config yet, which is what the conditions below test against.
        return SpHelper.getInstance(RuntimeEnvironment.getApplication()).getInt("signFishBallNum", 0);
    }

    @Test
    public void withoutPermissionsItAsksAndGoesOnOnceAllowed() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        // 11 is the request code the splash asks with; the same code is handed back to
        // onRequestPermissionsResult below.
        assertEquals(11, request.requestCode);
        assertEquals(PermissionUtils.phoneStoragePermissions.length, request.requestedPermissions.length);
        // With nothing granted, the wait runs its full length and the value stays 0, showing the
        // config is not loaded before permission.
        idleUntil(() -> servedFishBalls() != 0);
        assertEquals(0, servedFishBalls());

        // Granting in the shadow application makes the splash's own checks pass, and a fresh int
        // array is all zeros, which equals PERMISSION_GRANTED.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(11, request.requestedPermissions, new int[request.requestedPermissions.length]);
        idleUntil(() -> servedFishBalls() != 0);
        assertEquals(10, servedFishBalls());
    }

    @Test
    public void refusingShowsWhyAndItsExitEndsTheSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        String[] asked = Shadows.shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        // Every entry is PERMISSION_DENIED, so no permission in the request counts as allowed.
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(11, asked, refused);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler finishes the activity; idling runs any main-thread work it posted
        // before isFinishing is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withPermissionsItLoadsTheConfigAndGoesHomeWhenNoAdCameByTheTimer() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.phoneStoragePermissions);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Permissions are already granted before setup, so the splash makes no request at all.
        assertNull(Shadows.shadowOf(splash).getLastRequestedPermission());
        idleUntil(() -> servedFishBalls() != 0);
        assertEquals(10, servedFishBalls());
        // The config is in, but the splash stays open until its timer decides where to go.
        assertFalse(splash.isFinishing());

        // The stand-in serves no ads, so the 3 s timer finds no image and goes home.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The timer's start of MainActivity is the next intent the splash's shadow recorded.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
