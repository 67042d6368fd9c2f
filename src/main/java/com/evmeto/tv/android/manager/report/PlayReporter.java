package com.evmeto.tv.android.manager.report;

import com.evmeto.tv.android.manager.danmu.DanmuManager;
import com.evmeto.tv.android.manager.stat.UseTimeReporter;

import java.util.Timer;

/** The preview player's watch statistics: the vertical-room player's (UseTimeReporter), under the names the preview calls. */
public class PlayReporter extends UseTimeReporter {

    public static void startReport(Timer timer, DanmuManager danmu, String roomId, FollowCallback player) {
        startTimer(timer, danmu, roomId, player);
    }
}
