/*
 * Callbacks a LifecycleListenerHost fans out to each registered listener.
 */
package com.evmeto.sdk.dot2;

interface LifecycleListener {

    void onStart();

    void onForeground();

    void onBackground();
}
