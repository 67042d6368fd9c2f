/*
 * Reacts to system MediaPlayer errors by optionally reporting them, then either restarting the
 * current view or rebuilding playback through initIJKPlayer. Error code -38 restarts the view and
 * counts repeats in PlayErrorNum; any other code rebuilds at once and resets the counter.
 */
package com.hpplay.media.lebosample;

import android.media.MediaPlayer;
import android.view.View;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.lelink.MyDataReported;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final LeboVideoPlay owner;

    ErrorListener(LeboVideoPlay leboVideoPlay) {
        this.owner = leboVideoPlay;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (PlaybackState.getInstance().isReportEnabled(47)) {
            String api_info = PlaybackState.getInstance().apiInfo;
            String devid = PlaybackState.getInstance().deviceId;
            MyDataReported.getInstance().report(this.owner.mContext, devid, "onerror", "", api_info, "");
        }
        if (what == -38) {
            if (this.owner.mVideoView != null) {
                this.owner.mVideoView.start();
            }
            // Counter trace: successive -38 errors raise it from 0 to 1, 2 and 3. The fourth
            // error, seeing 3, hides the view, rebuilds playback and resets the counter to 0.
            if (this.owner.PlayErrorNum > 2) {
                if (this.owner.mVideoView != null) {
                    this.owner.mVideoView.setVisibility(View.GONE);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LeLog.w("LeboVideoPlay", e);
                }
                this.owner.initIJKPlayer();
                this.owner.PlayErrorNum = 0;
            } else {
                this.owner.PlayErrorNum = this.owner.PlayErrorNum + 1;
            }
        } else {
            this.owner.mVideoView.setVisibility(View.GONE);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LeLog.w("LeboVideoPlay", e);
            }
            this.owner.initIJKPlayer();
            this.owner.PlayErrorNum = 0;
        }
        // Returning false tells MediaPlayer the error was not handled, so the completion listener
        // is also invoked.
        return false;
    }
}
