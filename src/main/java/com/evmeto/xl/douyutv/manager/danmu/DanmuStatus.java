/*
 * Holds one process-wide connection state as a static int; DanmuManager and its listener write it,
 * and stop and the listener read it through isIdle to ignore events after a stop.
 */
package com.evmeto.xl.douyutv.manager.danmu;

public class DanmuStatus {
    static final int DANMU_CONNECTING = 11;
    static final int DANMU_TOOL_CONNECTED = 18;
    static final int DANMU_CONNECTED = 12;
    static final int DANMU_IDLE = 13;
    static final int DANMU_DISCONNECTED = 13;
    static final int DANMU_OTHER_LOGIN = 17;
    static final int DANMU_ERROR = 16;

    public static int status = DANMU_IDLE;

    /**
     * 判断弹幕是否在闲置状态
     */
    public static boolean isIdle() {
        return status == DANMU_IDLE;
    }

    public static void setStatus(int status) {
        DanmuStatus.status = status;
    }
}
