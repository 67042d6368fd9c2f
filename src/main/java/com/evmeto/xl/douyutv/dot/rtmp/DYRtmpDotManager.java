/*
 * Runs the playback reporting lifecycle for one stream at a time. setRtmpData or setRtmpStream
 * first closes any running session, then stores the room and stream. onPlayStart posts a start
 * report and starts DYRtmpTimer, whose periodic callback posts heartbeat reports. onPlayEnd posts
 * an end report carrying the measured duration and stops the timer. Every report is built by
 * DYRtmpParam and sent by DYRtmpDotRequest.
 */
package com.evmeto.xl.douyutv.dot.rtmp;

import com.evmeto.xl.douyutv.bean.player.RtmpRoom;
import com.evmeto.xl.douyutv.bean.player.RtmpStream;

// 播放打点：开播、心跳、关播
public class DYRtmpDotManager implements DYRtmpTimer.PeriodCallBack {

    private static final String TAG = "DYRtmpDotManager";

    /**
     * Lazily created, process-wide instance. It keeps the current room, stream and timer between
     * calls.
     */
    private static DYRtmpDotManager mInstance = null;

    private RtmpRoom mRtmpRoom;
    private RtmpStream mRtmpStream;
    private DYRtmpTimer mRtmpTimer;

    /**
     * These values are sent as the report's ps field and pick the DYRtmpParam branch. A value of 1
     * mints a new play id and 5 fills ext.ltime.
     */
    private final int PLAY_STATUS_STEAM_SUC = 1;
    private final int PLAY_STATUS_HEART_BEAT = 2;
    private final int PLAY_STATUS_PLAY_END = 5;

    private DYRtmpDotManager() {
        mRtmpTimer = new DYRtmpTimer(this);
    }

    public static DYRtmpDotManager getInstance() {
        if (mInstance == null) {
            synchronized (DYRtmpDotManager.class) {
                if (mInstance == null) {
                    mInstance = new DYRtmpDotManager();
                }
            }
        }
        return mInstance;
    }

    // 计算真实播放时长
    private void calculateEndDuration() {
        // The duration is -1 when the timer was never started or has already been cancelled. In
        // that case no end report is sent, so calling onPlayEnd twice reports the end only once.
        if (mRtmpRoom == null || mRtmpStream == null) return;

        long duration = mRtmpTimer.getDuration();
        if (duration == -1) return;

        DYRtmpDot bean = DYRtmpParam.constructDotBean(mRtmpStream, mRtmpRoom,
                PLAY_STATUS_PLAY_END, duration);
        DYRtmpDotRequest.request(bean);
        mRtmpTimer.cancel();
    }

    // 发送心跳包
    private void onPlayBeat() {
        // There is no null check here. DYRtmpParam skips the stream and room fields when they are
        // null.
        DYRtmpDot bean = DYRtmpParam.constructDotBean(mRtmpStream, mRtmpRoom,
                PLAY_STATUS_HEART_BEAT, 0L);
        DYRtmpDotRequest.request(bean);
    }

    @Override
    public void hasSpend60S() {
        onPlayBeat();
    }


    public void onPlayEnd() {
        calculateEndDuration();

        if (mRtmpTimer != null) {
            mRtmpTimer.cancel();
        }
    }

    public void onPlayStart() {
        if (mRtmpRoom == null || mRtmpStream == null) return;

        DYRtmpDot bean = DYRtmpParam.constructDotBean(mRtmpStream, mRtmpRoom,
                PLAY_STATUS_STEAM_SUC, 0L);
        DYRtmpDotRequest.request(bean);
        mRtmpTimer.startTimer();
    }

    public void setRtmpData(RtmpStream stream, RtmpRoom room){
        // Ends any session still running for the previous stream before the fields are replaced.
        // This way the end report describes the old stream, not the new one.
        onPlayEnd();

        mRtmpRoom = room;
        mRtmpStream = stream;
    }

    public void setRtmpStream(RtmpStream stream) {
        onPlayEnd();

        mRtmpStream = stream;
    }
}
