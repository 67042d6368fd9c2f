/*
 * Feeds PlayerStatProvider figures into StatReporter. report copies the provider's stall count,
 * stall time, url and line into one send. startTimer puts its minute task into StatReporter's
 * single timer slot. getTimer and reset therefore act on whichever timer, from any player, was
 * scheduled last.
 */
package com.evmeto.tv.android.manager.stat;

import com.evmeto.tv.android.manager.danmu.DanmuManager;

import java.util.Timer;

/** The vertical-room and preview players' watch statistics, sent as the live player's (StatReporter). */
public class UseTimeReporter {

    public static void report(String type, String roomId, PlayerStatProvider player, int failCode) {
        StatReporter.send(type, roomId, player.getCatonTimes(), player.getOneMinDurTime(), player.getCurrrentVideoUrl(),
                player.getCurrentVideoLine(), failCode);
    }

    public static void startTimer(Timer timer, DanmuManager danmu, final String roomId, final PlayerStatProvider player) {
        StatReporter.schedule(timer, new Runnable() {
            @Override
            public void run() {
                report("2", roomId, player, 0);
                // Reset after the send, so each minute's report counts only that minute's stalls.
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
