/*
 * Exposes one lazily created, stateless instance through getInstance, checking for null before and
 * inside a class lock so only one is ever constructed.
 */
package com.evmeto.dotlibrary.player;

/**
 * 打点上报的入口类
 */
public class PlayerDotManager {

    private static PlayerDotManager mInstance = null;

    private PlayerDotManager() {
    }

    public static PlayerDotManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayerDotManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayerDotManager();
                }
            }
        }
        return mInstance;
    }

}
