package com.hpplay.media.lebosample;

import android.os.SystemClock;

import java.util.TimerTask;

/**
 * 定时向弹幕View中添加弹幕
 */

class AsyncAddTask extends TimerTask {
    final LeboVideoPlay owner;

    AsyncAddTask(LeboVideoPlay leboVideoPlay) {
        this.owner = leboVideoPlay;
    }

    @Override
    public void run() {
        // Each run adds 20 danmaku 20 ms apart, holding the timer thread about 400 ms.
        for (int i = 0; i < 20; i++) {
            this.owner.addDanmaku(true, "定时发送");
            SystemClock.sleep(20);
        }
    }
}
