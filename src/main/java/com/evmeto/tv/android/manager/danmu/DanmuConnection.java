package com.evmeto.tv.android.manager.danmu;

/** Whether the players' danmaku link is in a room now. */
public class DanmuConnection {

    public static boolean isConnected() {
        return DanmuManager.isConnected();
    }
}
