/*
 * Process-wide entry point. init builds the single instance, which creates a dispatcher, observes
 * the process lifecycle with it, and registers the default listeners from
 * DefaultForebackListeners. getInstance throws until init has run. After the first init, later
 * calls are ignored, even with a different config. Listeners passed to addListener join the same
 * dispatch list.
 */
package com.evmeto.lib.foreback;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;

/**
 * 监听application 前台后台
 */
public class ForebackManager {

    private volatile static ForebackManager instance = null;
    private volatile static boolean initialized = false;
    private DispatchForeback dispatcher;

    private ForebackManager(ForebackConfig config) {
        createDispatcher(config);
        registerListeners();
    }

    public static ForebackManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("ForebackManager has not been initialized !");
        }
        return instance;
    }

    public static void init(ForebackConfig config) {
        if (!initialized) {
            if (config == null) {
                throw new RuntimeException("ForebackConfig can not be null !");
            }
            // instance is assigned before initialized is set, so getInstance works as soon as
            // construction finishes.
            instance = new ForebackManager(config);
            initialized = true;
        }
    }

    private void registerListeners() {
        // collect the default listeners before reading them
        DefaultForebackListeners.init();
        List<NamedForebackListener> namedForebackListeners = DefaultForebackListeners.listeners;
        // A null or empty list registers nothing here, leaving only listeners added later through
        // addListener.
        if (namedForebackListeners == null || namedForebackListeners.size() == 0) {
            return;
        }
        for (NamedForebackListener listener : namedForebackListeners) {
            addListener(listener);
        }
    }

    private void createDispatcher(ForebackConfig config) {
        dispatcher = new DispatchForeback(config);
        // ProcessLifecycleOwner reports ON_START when the app's first activity starts and ON_STOP
        // shortly after the last one stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(dispatcher);

    }

    public void addListener(NamedForebackListener namedForebackListener) {
        dispatcher.addListener(namedForebackListener);
    }


}
