/*
 * Keeps listeners in registration order and forwards start, foreground and background to each in
 * that order. The list is a plain ArrayList with no locking, so DotManager.init adds all listeners
 * before calling notifyStart and before the host is registered for foreground changes.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.foreback.NamedForebackListener;

import java.util.ArrayList;
import java.util.List;

abstract class LifecycleListenerHost extends NamedForebackListener {

    private List<LifecycleListener> listeners = new ArrayList<>();

    public LifecycleListenerHost(String name) {
        super(name);
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void notifyBackground() {
        for (LifecycleListener listener : listeners) {
            listener.onBackground();
        }
    }

    public void notifyForeground() {
        for (LifecycleListener listener : listeners) {
            listener.onForeground();
        }
    }

    public void notifyStart() {
        for (LifecycleListener listener : listeners) {
            listener.onStart();
        }
    }


}
