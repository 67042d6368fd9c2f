/*
 * Tracks one on-demand playback for reporting through PlayerDotManager. Player events drive start,
 * pause, resume, buffering and completion. A java.util.Timer fires a heartbeat every 45 seconds of
 * unpaused play, crediting watch time minus buffering; a pause cancels it and a resume shifts its
 * due time by the pause length. Completion reports the time since the last heartbeat and the watch
 * total. Event methods and the heartbeat task share state under this object's lock.
 */
package com.evmeto.xl.douyutv.dot;

import android.text.TextUtils;

import com.evmeto.lib.utils.Md5Utils;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.utils.DeviceIdHelper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DYVodWatchTask implements VodWatchTaskCallback {
    //当前点播资源ID
    private String mCurrentPointId;
    //当前点播点地址
    private String mCurrentUrl;
    //播放过程中的缓冲次数
    private int mCatonTimes;
    //下一次打心跳点时间
    private Date mHeatBeatDate;
    //是否处于缓冲中
    private boolean mBuffingStart;
    //缓冲开始时间
    private long mBuffingStartTime;
    //缓冲时长
    private int mCatonTime;
    //观看总时长
    private long mWatchTime;
    //上一次暂停时间
    private long mPauseTime;
    //是否暂停为了判断是start还是resume事件
    private boolean mPauesed;
    //是否开始播放过了，为了判断start还是resume事件
    private boolean mPlayStarted;
    //心跳定时器
    private Timer mTimer;
    //当前有效的心跳任务
    private PlayerHeatBeatTask mHeartBeatTask;
    //点播打点管理
    private PlayerDotManager mPlayerDotManager;
    //心跳间隔
    private static final int HEARTBEAT_CYCLE = 45000;

    public DYVodWatchTask(String dotType) {
        mPlayerDotManager = PlayerDotManager.newInstance(TVApplication.getAppInstance());
        mPlayerDotManager.setType(dotType);
    }

    @Override
    public synchronized void onStart(String pointId) {
        mCurrentPointId = pointId;
        mPlayerDotManager.setVid(pointId);
        // A first start makes a play ID from an MD5 of current time, device ID and point ID and
        // schedules the first heartbeat 45 seconds out; a later start counts as a resume only
        // after a pause.
        if (!mPlayStarted) {
            mHeatBeatDate = new Date(System.currentTimeMillis() + HEARTBEAT_CYCLE);
            mPlayerDotManager.setPid(Md5Utils.getStringMd5(System.currentTimeMillis() + DeviceIdHelper.getDeviceId(TVApplication.getAppInstance()) + mCurrentPointId));
            mPlayStarted = true;
            mPlayerDotManager.addStartDot();
            startHeartBeat();
        } else if (mPauesed) {
            // Moves the due time back by the pause length so the current interval keeps its
            // remaining time, e.g. due at 100000 ms, paused at 80000, resumed at 90000 gives
            // 110000.
            mHeatBeatDate = new Date(mHeatBeatDate.getTime() + System.currentTimeMillis() - mPauseTime);
            startHeartBeat();
        }
        mPauesed = false;
    }

    @Override
    public synchronized void onPause() {
        if (mPlayStarted) {
            mPauesed = true;
            stopHeartBeat();
            mPauseTime = System.currentTimeMillis();
            mPlayerDotManager.addPauseDot();
        }
    }

    @Override
    public synchronized void onComplete() {
        if (mPlayStarted) {
            mPlayStarted = false;
            stopHeartBeat();
            dotComplete();
        }
    }

    @Override
    public synchronized void onPlayStop(String url) {
        //播放地址相同才做处理
        if (mPlayStarted && TextUtils.equals(url, mCurrentUrl)) {
            if (mPauesed) {
                mHeatBeatDate = new Date(mHeatBeatDate.getTime() + System.currentTimeMillis() - mPauseTime);
            }
            if (mBuffingStart) {
                mBuffingStart = false;
                if (mBuffingStartTime != 0) {
                    mCatonTime += (System.currentTimeMillis() - mBuffingStartTime);
                }
            }
            onComplete();
        }
    }

    @Override
    public void onSetVideoPath(String url) {
        mCurrentUrl = url;
        mPlayerDotManager.setSurl(url);
    }

    @Override
    public void onLoadingFail() {
        // onComplete does nothing unless playback has started.
        onComplete();
    }

    @Override
    public void onPlayFailCallback(String url, int errorCode) {
        if (mPlayerDotManager != null && !TextUtils.isEmpty(url)) {
            mPlayerDotManager.addLoadFailedDot(url, String.valueOf(errorCode));
            onComplete();
        }
    }

    @Override
    public synchronized void onBufferingStart() {
        mBuffingStart = true;
        mCatonTimes++;
        mBuffingStartTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void onBufferingEnd() {
        mBuffingStart = false;
        // A zero start time means buffering never began, so nothing is added; the long difference
        // is narrowed into the int total.
        if (mBuffingStartTime != 0) {
            mCatonTime += (System.currentTimeMillis() - mBuffingStartTime);
        }
    }

    private void stopHeartBeat() {
        mHeartBeatTask = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startHeartBeat() {
        // Cancels any earlier timer first, so one timer and one current task exist at a time;
        // scheduling at a past Date runs the task at once.
        stopHeartBeat();
        mTimer = new Timer();
        mHeartBeatTask = new PlayerHeatBeatTask();
        mTimer.schedule(mHeartBeatTask, mHeatBeatDate);
    }

    private class PlayerHeatBeatTask extends TimerTask {
        @Override
        public void run() {
            synchronized (DYVodWatchTask.this) {
                // A task replaced or stopped after it was queued returns, since stopHeartBeat and
                // startHeartBeat change mHeartBeatTask under the same lock.
                if (mHeartBeatTask != this) {
                    return;
                }
                // Credits a full cycle minus buffering, e.g. 3000 ms of buffering adds 42000 ms.
                mWatchTime += (HEARTBEAT_CYCLE - mCatonTime);
                String catonExt = "";
                if (mCatonTime > 0) {//如果心跳这一段时间有卡顿，需要告诉后台
                    catonExt = PointManager.getExtString("caton_buffer_time",
                            String.valueOf(mCatonTime));
                }
                mPlayerDotManager.addPlayHeatBeatDot(catonExt);

                addCatonDot();
                //load next time
                mHeatBeatDate = new Date(System.currentTimeMillis() + HEARTBEAT_CYCLE);
                // java.util.Timer allows cancelling the timer running this task; this run finishes
                // and the new timer takes over.
                startHeartBeat();
            }
        }
    }

    private void dotComplete() {
        if (mHeatBeatDate != null) {
            // mHeatBeatDate is the last heartbeat plus 45000 ms, so this is time since that
            // heartbeat: due at 145000, completing at 120000 gives 20000; negative values become
            // 0.
            long lastTime = (HEARTBEAT_CYCLE + System.currentTimeMillis() - mHeatBeatDate.getTime());
            if (lastTime <= 0) {
                lastTime = 0;
            }
            mWatchTime += lastTime;
            mWatchTime -= mCatonTime;
            // Captured before addCatonDot resets mCatonTime to zero.
            String catonExt = null;
            if (mCatonTime > 0) {
                catonExt = String.valueOf(mCatonTime);
            }
            addCatonDot();

            if(!TextUtils.isEmpty(catonExt)){
                mPlayerDotManager.addPlayCompleteDot(PointManager.getExtString(
                        "caton_buffer_time", catonExt,
                        "last_time", String.valueOf(lastTime),
                        "watch_time", String.valueOf(mWatchTime)));
            }else {
                mPlayerDotManager.addPlayCompleteDot(PointManager.getExtString(
                        "last_time", String.valueOf(lastTime),
                        "watch_time", String.valueOf(mWatchTime)));
            }

            mWatchTime = 0;
        }
    }

    private void addCatonDot() {
        // Reports buffering count and total only if buffering occurred, then clears both for the
        // next interval.
        if (mCatonTimes > 0) {
            mPlayerDotManager.addCatonDot(PointManager.getExtString(
                    "caton_buffer_time", String.valueOf(mCatonTime),
                    "ec", String.valueOf(mCatonTimes)));
            mCatonTimes = 0;
            mCatonTime = 0;
        }
    }
}
