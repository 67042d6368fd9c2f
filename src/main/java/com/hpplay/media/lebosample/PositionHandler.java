/*
 * Runs a once-per-second polling loop that samples play state, duration and position into the
 * owner's mVideoSession and ends the session when playback nears its end. Message 100 polls the
 * system mVideoView and message 101 polls mIjkVideoView. Each tick re-posts its own message
 * through mPlaybackInfoHandler, so polling continues until isend is set or a tick returns early.
 * Within 2000 ms of the end it saves state to preferences, broadcasts a stop and a status update,
 * sets misEnd and finishes. Because CompletionListener shares misEnd, once either side sets it the
 * other skips those broadcasts.
 */
package com.hpplay.media.lebosample;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hpplay.common.utils.LeLog;

class PositionHandler extends Handler {
    final LeboVideoPlay owner;

    PositionHandler(LeboVideoPlay leboVideoPlay) {
        this.owner = leboVideoPlay;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches on which view to poll; any other message code is ignored and starts no loop.
        switch (msg.what) {
            case 100:
                // Once isend is set, the tick returns without re-posting, which ends the loop.
                if (!this.owner.isend) {
                    try {
                        if (this.owner.mVideoView != null) {
                            this.owner.mVideoSession.isPlaying = this.owner.mVideoView.isPlaying();
                            this.owner.mVideoSession.mCurrentDuration = this.owner.mVideoView.getDuration();
                            this.owner.mVideoSession.mCurrentPosition = this.owner.mVideoView.getCurrentPosition();
                            // Near-end test: duration 60000 and position 58500 leave 1500, below
                            // 2000, so the stop sequence runs. Both values must be positive, so
                            // zero or negative readings before media is ready never trigger it.
                            if (this.owner.mVideoSession.mCurrentDuration - this.owner.mVideoSession.mCurrentPosition < 2000
                                    && this.owner.mVideoSession.mCurrentDuration > 0 && this.owner.mVideoSession.mCurrentPosition > 0) {
                                // A previous tick or the completion listener already sent the stop
                                // broadcasts, so this tick only finishes and returns without
                                // re-posting.
                                if (this.owner.misEnd) {
                                    this.owner.finish();
                                    return;
                                }
                                try {
                                    SharedPreferences.Editor PlayInfomationEd = this.owner.prefMgr.edit();
                                    PlayInfomationEd.putInt("video_duration", this.owner.mPlaybackValue.duration);
                                    PlayInfomationEd.putInt("video_position", this.owner.mPlaybackValue.position);
                                    PlayInfomationEd.putString("video_state", "stoped");
                                    // Saves the owner's mPlaybackValue duration and position, not
                                    // the values just sampled, together with the stopped state.
                                    PlayInfomationEd.commit();
                                    PlayInfomationEd.clear();
                                    Intent intent = new Intent(this.owner.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                                    intent.putExtra("stoptype", "media_completion");
                                    LeLog.i("LeboVideoPlay", "media_completion...");
                                    this.owner.getApplicationContext().sendBroadcast(intent);
                                    Intent it;
                                    if (this.owner.mType == null || !this.owner.mType.equals("AIRPLAY")) {
                                        it = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
                                    } else {
                                        it = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
                                    }
                                    Bundle b = new Bundle();
                                    b.putString("STATUS", "stopped");
                                    b.putString("REASON", "ended");
                                    b.putString("SESSIONID", this.owner.mAppleSessionID);
                                    it.putExtras(b);
                                    this.owner.mContext.sendBroadcast(it);
                                    // The loop is still re-posted below; a later tick that is
                                    // still near the end sees misEnd and returns without
                                    // re-posting.
                                    this.owner.misEnd = true;
                                    this.owner.finish();
                                } catch (Exception e) {
                                    LeLog.w("LeboVideoPlay", e);
                                }
                            }
                        }
                    } catch (IllegalStateException e) {
                        LeLog.w("LeboVideoPlay", e);
                    }
                    // Re-arms the same message one second later, keeping this branch's poll going.
                    this.owner.mPlaybackInfoHandler.sendEmptyMessageDelayed(100, 1000);
                    return;
                }
                return;
            case 101:
                // Same loop as message 100, but it samples the IJK view and also reports the end
                // to mPushReportUtil.
                if (!this.owner.isend) {
                    try {
                        if (this.owner.mIjkVideoView != null) {
                            this.owner.mVideoSession.isPlaying = this.owner.mIjkVideoView.isPlaying();
                            this.owner.mVideoSession.mCurrentDuration = this.owner.mIjkVideoView.getDuration();
                            this.owner.mVideoSession.mCurrentPosition = this.owner.mIjkVideoView.getCurrentPosition();
                            if (this.owner.mVideoSession.mCurrentDuration - this.owner.mVideoSession.mCurrentPosition < 2000
                                    && this.owner.mVideoSession.mCurrentDuration > 0 && this.owner.mVideoSession.mCurrentPosition > 0) {
                                if (this.owner.misEnd) {
                                    this.owner.finish();
                                    // break leaves the switch without reaching the re-post, so the
                                    // loop ends here.
                                    break;
                                }
                                try {
                                    // Reports the IJK view's own duration and clears the reporter,
                                    // so the ended event fires at most once, as in
                                    // CompletionListener.
                                    if (this.owner.mPushReportUtil != null) {
                                        this.owner.mPushReportUtil.onPlayEnded(this.owner.mIjkVideoView.getDuration());
                                        this.owner.mPushReportUtil = null;
                                    }

                                    SharedPreferences.Editor PlayInfomationEd = this.owner.prefMgr.edit();
                                    PlayInfomationEd.putInt("video_duration", this.owner.mPlaybackValue.duration);
                                    PlayInfomationEd.putInt("video_position", this.owner.mPlaybackValue.position);
                                    PlayInfomationEd.putString("video_state", "stoped");
                                    PlayInfomationEd.commit();
                                    PlayInfomationEd.clear();
                                    Intent intent = new Intent(this.owner.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                                    intent.putExtra("stoptype", "media_completion");
                                    LeLog.i("LeboVideoPlay", "media_completion....");
                                    this.owner.getApplicationContext().sendBroadcast(intent);
                                    Intent it;
                                    if (this.owner.mType == null || !this.owner.mType.equals("AIRPLAY")) {
                                        it = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
                                    } else {
                                        it = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
                                    }
                                    Bundle b = new Bundle();
                                    b.putString("STATUS", "stopped");
                                    b.putString("REASON", "ended");
                                    b.putString("SESSIONID", this.owner.mAppleSessionID);
                                    it.putExtras(b);
                                    this.owner.mContext.sendBroadcast(it);
                                    this.owner.misEnd = true;
                                    this.owner.finish();
                                } catch (Exception e) {
                                    LeLog.w("LeboVideoPlay", e);
                                }
                            }
                        }
                    } catch (IllegalStateException e) {
                        LeLog.w("LeboVideoPlay", e);
                    }
                    // Keeps the IJK poll running; this line is also reached after the stop
                    // sequence has run.
                    this.owner.mPlaybackInfoHandler.sendEmptyMessageDelayed(101, 1000);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
