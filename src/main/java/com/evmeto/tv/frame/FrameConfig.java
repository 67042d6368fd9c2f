package com.evmeto.tv.frame;

/**
 * Settings of the frame library; PointManager.init sets the debug mode.
 */
public class FrameConfig {
    /**
     * While false, TvLogger writes nothing.
     */
    public static boolean debugMode;
}
