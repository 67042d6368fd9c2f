package com.evmeto.sdk.dot2;

/**
 * Foreground triggers the listeners' onStop and background their onResume; onStart is fired from
 * init.
 */
class DotLifecycleDispatcher extends LifecycleListenerHost {

    public DotLifecycleDispatcher(String name) {
        super(name);
    }

    @Override
    public void onForeground() {
        notifyStop();
    }

    @Override
    public void onBackground() {
        notifyResume();
    }
}
