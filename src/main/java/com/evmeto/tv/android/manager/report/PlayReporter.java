package com.evmeto.tv.android.manager.report;

import com.evmeto.tv.android.manager.danmu.DanmuManager;
import com.evmeto.tv.android.manager.stat.StatReporter;

import java.util.Timer;

/** The preview player's watch statistics, sent as the live player's (StatReporter). */
public class PlayReporter {

    public static void report(String type, String roomId, FollowCallback player, int failCode) {
        StatReporter.send(type, roomId, player.getCatonTimes(), player.getOneMinDurTime(), player.getCurrrentVideoUrl(),
                player.getCurrentVideoLine(), failCode);
    }

    public static void startReport(Timer timer, DanmuManager danmu, final String roomId, final FollowCallback player) {
        StatReporter.schedule(timer, new Runnable() {
            @Override
            public void run() {
                report("2", roomId, player, 0);
                player.resetCatonTimes();
            }
        });
    }

    public static Timer getTimer() {
        return StatReporter.getTimerKey();
    }

    public static void cancelTimer(Timer timer) {
        StatReporter.cancelTimer(timer);
    }

    public static void reset() {
        StatReporter.stopAllTasks();
    }
}
