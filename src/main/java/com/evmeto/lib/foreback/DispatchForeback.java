/*
 * Relays process lifecycle events to registered listeners. ON_START calls onForeground and ON_STOP
 * calls onBackground on each listener in registration order. The tracker wraps each call, so every
 * listener's duration is logged. The config's filter can suppress either direction. Adding and
 * dispatching synchronize on the same instance, so a listener added during dispatch waits until
 * the loop ends.
 */
package com.evmeto.lib.foreback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DispatchForeback implements LifecycleObserver {

    /**
     * Iteration in onStart and onStop is guarded by the method lock, which addListener also takes,
     * not by the list's own lock.
     */
    private List<ForebackListener> listeners = Collections.synchronizedList(new ArrayList<>());
    private ForebackConfig config;
    private ForebackTracker tracker;

    DispatchForeback(ForebackConfig config) {
        this.config = config;
        this.tracker = new DefaultForebackTracker(config);
    }

    synchronized void addListener(ForebackListener listener) {
        listeners.add(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public synchronized void onStart() {
        if (config.shouldNotifyStart()) {
            for (ForebackListener listener : listeners) {
                // The start time is taken per listener, so a slow listener shows up under its own
                // name.
                long start = tracker.currentTime();
                listener.onForeground();
                tracker.onStateChanged(true, listener, start);
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public synchronized void onStop() {
        if (config.shouldNotifyStop()) {
            for (ForebackListener listener : listeners) {
                long start = tracker.currentTime();
                listener.onBackground();
                tracker.onStateChanged(false, listener, start);
            }
        }
    }
}
