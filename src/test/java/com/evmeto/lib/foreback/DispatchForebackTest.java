/*
 * Feeds DispatchForeback stop and start calls and records, in order, which NamedForebackListener
 * hooks fire. With a default config each registered listener hears each event in registration
 * order; with a filter set, only the events the filter allows reach any listener.
 */
package com.evmeto.lib.foreback;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatchForebackTest {

    /**
     * Shared record of "name:fore" and "name:back" entries; the assertions compare whole lists, so
     * order matters.
     */
    private final List<String> calls = new ArrayList<>();

    private NamedForebackListener listener(String name) {
        return new NamedForebackListener(name) {
            @Override public void onForeground() { calls.add(name + ":fore"); }
            @Override public void onBackground() { calls.add(name + ":back"); }
        };
    }

    @Test
    public void eachListenerIsToldOnceOfEachStartAndStop() {
        DispatchForeback dispatch = new DispatchForeback(new ForebackConfig.ForebackConfigBuilder().build());
        dispatch.addListener(listener("a"));
        dispatch.addListener(listener("b"));
        // Stop comes first, then start: the expected list shows each event going to a and then b
        // before the next event is dispatched.
        dispatch.onStop();
        dispatch.onStart();
        assertEquals(List.of("a:back", "b:back", "a:fore", "b:fore"), calls);
    }

    @Test
    public void theFilterHoldsBackWhatItRefuses() {
        ForebackFilter onlyStarts = new ForebackFilter() {
            @Override public boolean allowStart() { return true; }
            // allowStop returning false keeps onStop from every listener, so only the foreground
            // entry remains.
            @Override public boolean allowStop() { return false; }
        };
        DispatchForeback dispatch = new DispatchForeback(
                new ForebackConfig.ForebackConfigBuilder().setFilter(onlyStarts).build());
        dispatch.addListener(listener("a"));
        dispatch.onStop();
        dispatch.onStart();
        assertEquals(List.of("a:fore"), calls);
    }
}
