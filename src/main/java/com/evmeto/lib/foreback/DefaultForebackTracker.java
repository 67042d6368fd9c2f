/*
 * Default tracker that measures how long each listener callback took and logs it with the
 * listener's name. Both timing output and logDebug do nothing until AppHolder.initialized is true.
 */
package com.evmeto.lib.foreback;

import app.global.AppHolder;

/**
 * des : 跟踪器
 */
class DefaultForebackTracker implements ForebackTracker {

    ForebackLogger logger;
    DefaultForebackTracker(ForebackConfig config) {
        logger = config.getLogger();
        // A config without a logger falls back to printing "tag: text" on standard output.
        if (logger == null) {
            logger = new ForebackLogger() {
                @Override
                public void log(String tag, String text) {
                    System.out.println(tag + ": " + text);
                }
            };
        }
    }

    @Override
    public void onStateChanged(boolean isForeground, ForebackListener listener, long start) {
        if (AppHolder.initialized) {
            // start comes from currentTime just before the callback, so a start of 1000 and a
            // current time of 1012 log a duration of 12 ms.
            long duration = System.currentTimeMillis() - start;
            logDebug("Foreback-Watcher", (isForeground ? "前台" : "后台") + "耗时:" + duration + "  " + listener.getName());
        }
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    public void logDebug(String tag, String text) {
        if (AppHolder.initialized) {
            logger.log(tag, text);
        }
    }
}
