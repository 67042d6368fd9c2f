package com.hpplay.util;

/**
 * Stand-in for the cast-receiver SDK's shared switches (not in the tree, not served).
 */
public class SDKConst {
    /** Set while an ad or a queued video waits to play, so players don't send their stop. */
    public static boolean hasVideoNeedPlay = false;
    public static boolean isDeviceOnlineOpen = false;
    /** Seconds between online reports. */
    public static int onlineReportInterval = 60;
}
