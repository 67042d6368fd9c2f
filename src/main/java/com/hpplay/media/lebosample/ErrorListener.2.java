package com.hpplay.media.lebosample;

import android.media.MediaPlayer;

import com.hpplay.common.utils.LeLog;

/**
 * Puts both states into ERROR and forwards the view's current player to the client listener.
 */
class ErrorListener
        implements MediaPlayer.OnErrorListener {
    final LeboVideoView videoView;

    ErrorListener(LeboVideoView view) {
        videoView = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LeLog.i(videoView.TAG, "Error: " + what + "," + extra);
        videoView.mCurrentState = -1;
        videoView.mTargetState = -1;
        if (videoView.mOnErrorListener != null)
            videoView.mOnErrorListener.onError(videoView.mMediaPlayer, what, extra);
        // Returning true marks the error handled, so MediaPlayer does not also call
        // OnCompletionListener.
        return true;
    }
}
