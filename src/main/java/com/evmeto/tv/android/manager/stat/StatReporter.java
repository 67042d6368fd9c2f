package com.evmeto.tv.android.manager.stat;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.manager.danmu.DanmuConnection;
import com.evmeto.tv.android.manager.danmu.DanmuManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The live player's watch statistics, sent as dots: an event (1 play start, 2 a minute watched,
 * 3 a failure or stall) with the room, the stalls and stall time, the stream address and line, the
 * failure code and whether the danmaku link is up. While a room plays, a timer sends event 2 each
 * minute and starts the stall count again. One such timer runs at a time.
 */
public class StatReporter {

    static final long MINUTE_MS = 60_000L;
    private static Timer current;

    public static void reportEvent(String type, String roomId, PlayerStatCallback player, int failCode) {
        send(type, roomId, player.getCatonTimes(), player.getOneMinDurTime(), player.getCurrrentVideoUrl(),
                player.getCurrentVideoLine(), failCode);
    }

    public static void send(String type, String roomId, int catons, long stallMs, String url, String line, int failCode) {
        PointManager.getInstance().addDot("show_player_stat|page_studio", PointManager.getExtString("type", type,
                "rid", String.valueOf(roomId), "ct", String.valueOf(catons), "cdur", String.valueOf(stallMs),
                "url", String.valueOf(url), "line", String.valueOf(line), "code", String.valueOf(failCode),
                "dm", DanmuConnection.isConnected() ? "1" : "0"));
    }

    public static void startTimer(Timer timer, DanmuManager danmu, final String roomId, final PlayerStatCallback player) {
        schedule(timer, new Runnable() {
            @Override
            public void run() {
                reportEvent("2", roomId, player, 0);
                player.resetCatonCount();
            }
        });
    }

    /** Runs the task each minute on the timer, which becomes the one running. */
    public static synchronized void schedule(Timer timer, final Runnable minute) {
        current = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                minute.run();
            }
        }, MINUTE_MS, MINUTE_MS);
    }

    public static synchronized Timer getTimerKey() {
        return current;
    }

    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Ends the running timer's tasks. */
    public static synchronized void stopAllTasks() {
        cancelTimer(current);
        current = null;
    }
}
