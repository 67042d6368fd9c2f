/*
 * Handles the end of playback on the system MediaPlayer path. It may report an end event, then
 * hands the final duration to the push reporter once. After that it either publishes a stopped
 * state and finishes the owner, or simply finishes it. The near-end test reads mVideoSession,
 * which PositionHandler refreshes each second. The misEnd flag, shared with that handler, keeps
 * the stop broadcasts from being sent twice.
 */
package com.hpplay.media.lebosample;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.lelink.MyDataReported;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final LeboVideoPlay owner;

    CompletionListener(LeboVideoPlay leboVideoPlay) {
        this.owner = leboVideoPlay;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LeLog.i("LeboVideoPlay", "mCompletionListener");
        if (PlaybackState.getInstance().isReportEnabled(48)) {
            String api_info = PlaybackState.getInstance().apiInfo;
            String devid = PlaybackState.getInstance().deviceId;
            MyDataReported.getInstance().report(this.owner.mContext, devid, "onend", "", api_info, "");
        }
        if (this.owner.mPushReportUtil != null) {
            this.owner.mPushReportUtil.onPlayEnded(this.owner.mPlaybackValue.duration);
            // Cleared so the ended event is reported at most once; PositionHandler's 101 branch
            // checks and clears the same field.
            this.owner.mPushReportUtil = null;
        } else {
            LeLog.d("LeboVideoPlay", "sys end mPushReportUtil == null");
        }
        this.owner.mbOnComplete = true;
        // The stop sequence runs only if misEnd is not yet set and the last sampled position was
        // within 5000 ms of the end. For example, duration 60000 and position 56000 leave 4000, so
        // it runs; otherwise the owner just finishes.
        if (!this.owner.misEnd && this.owner.mVideoSession.mCurrentDuration - this.owner.mVideoSession.mCurrentPosition <= 5000) {
            try {
                SharedPreferences.Editor PlayInfomationEd = this.owner.prefMgr.edit();
                PlayInfomationEd.putInt("video_duration", this.owner.mPlaybackValue.duration);
                PlayInfomationEd.putInt("video_position", this.owner.mPlaybackValue.position);
                PlayInfomationEd.putString("video_state", "stoped");
                PlayInfomationEd.commit();
                PlayInfomationEd.clear();
                // The stop action is prefixed with the application's package name; the status
                // broadcast below uses the DLNA action unless mType is exactly AIRPLAY.
                Intent intent = new Intent(this.owner.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                intent.putExtra("stoptype", "media_completion");
                LeLog.i("LeboVideoPlay", "media_completion.....");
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
        } else {
            this.owner.finish();
        }
    }
}
