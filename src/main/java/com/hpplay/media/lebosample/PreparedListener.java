/*
 * Finishes preparation for the view. It marks the view prepared and seekable, forwards to the
 * caller's listener, records the video size and passes any seek stored before preparation back to
 * seekTo. It then starts playback when the target state is 3 (STATE_PLAYING) and either the
 * surface already matches the video size or the video has no size.
 */
package com.hpplay.media.lebosample;

import android.media.MediaPlayer;

class PreparedListener
        implements MediaPlayer.OnPreparedListener {
    final LeboVideoView videoView;

    PreparedListener(LeboVideoView view) {
        videoView = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 2 is STATE_PREPARED, which makes isInPlaybackState true for the calls below.
        videoView.mCurrentState = 2;
        videoView.mCanPause = true;
        videoView.mCanSeekBack = true;
        videoView.mCanSeekForward = true;
        videoView.mStartWhenPrepared = true;
        if (videoView.mOnPreparedListener != null)
            videoView.mOnPreparedListener.onPrepared(videoView.mMediaPlayer);
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();
        int i = videoView.mSeekWhenPrepared;
        if (i != 0)
            videoView.seekTo(i);
        if ((videoView.mVideoWidth != 0) && (videoView.mVideoHeight != 0)) {
            videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
            if ((videoView.mSurfaceWidth == videoView.mVideoWidth) && (videoView.mSurfaceHeight == videoView.mVideoHeight))
                if (videoView.mTargetState == 3) {
                    videoView.start();
                } else if ((!videoView.isPlaying()) && (i == 0) && (videoView.getCurrentPosition() > 0)) {
                }
        } else if (videoView.mTargetState == 3)
            videoView.start();
    }
}
