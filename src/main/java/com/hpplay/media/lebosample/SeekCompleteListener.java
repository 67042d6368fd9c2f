package com.hpplay.media.lebosample;

import android.media.MediaPlayer;

import com.hpplay.common.utils.LeLog;

/**
 * Clears the in-flight seek flag and checks for a queued position.
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final LeboVideoView videoView;

    SeekCompleteListener(LeboVideoView view) {
        videoView = view;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LeLog.i(videoView.TAG, "onSeekComplete");
        if (videoView.mOnSeekCompleteListener != null)
            videoView.mOnSeekCompleteListener.onSeekComplete(mp);
        // Restarts the 20-second resend window in seekTo.
        videoView.seekCompletionTime = System.currentTimeMillis();
        videoView.isSeekok = true;
        // a later request for the same position seeks again
        videoView.lastseek = 0;

        // run the seek that was queued while this one was in progress
        if (videoView.nextseek > 0)
            videoView.seekTo(videoView.nextseek);
    }
}
