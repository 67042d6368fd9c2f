/*
 * Registers a listener on the ForebackManager singleton, then drives two Robolectric activities
 * through their lifecycles and records each foreground and background report in order. Stopping
 * one of two started screens does not count as leaving, so a background report comes only once
 * both are stopped, and resuming one brings a second foreground report.
 */
package com.evmeto.xl.douyutv.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.lib.foreback.NamedForebackListener;
import com.evmeto.xl.douyutv.AppTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Leaving the program and coming back tells each foreback listener once of each. */
@RunWith(AppTestRunner.class)
public class ForeBackTest {

    @Test
    public void leavingAndReturningFiresEachListenerOnce() {
        // Android creates the manifest's providers before the Application; this Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.evmeto.xl.douyutv.lifecycle-process");
        List<String> heard = new ArrayList<>();
        ForebackManager.getInstance().addListener(new NamedForebackListener("test") {
            @Override public void onForeground() { heard.add("fore"); }
            @Override public void onBackground() { heard.add("back"); }
        });
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        // idleFor advances the main looper's clock so messages posted with a delay also run; the
        // process lifecycle reports a stop after such a delay, and a plain idle() would leave it
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the first foreground has been heard: the second screen is still started, so
        // stopping the first one does not count as leaving.
        assertEquals(List.of("fore"), heard);
        next.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Restarting the last stopped screen makes the program visible again, which should add the
        // second "fore" after the "back".
        next.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fore", "back", "fore"), heard);
    }
}
