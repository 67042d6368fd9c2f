/*
 * Timing hook around each listener call: currentTime marks the start, and onStateChanged reports
 * after the callback returns.
 */
package com.evmeto.lib.foreback;

public interface ForebackTracker {

    void onStateChanged(boolean isForeground, ForebackListener listener, long start);

    long currentTime();
}
