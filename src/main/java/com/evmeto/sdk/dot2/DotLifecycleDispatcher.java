package com.evmeto.sdk.dot2;

/**
 * Foreground and background reach the listeners as onForeground and onBackground; onStart is fired
 * from init.
 */
class DotLifecycleDispatcher extends LifecycleListenerHost {

    public DotLifecycleDispatcher(String name) {
        super(name);
    }

    @Override
    public void onForeground() {
        notifyForeground();
    }

    @Override
    public void onBackground() {
        notifyBackground();
    }
}
