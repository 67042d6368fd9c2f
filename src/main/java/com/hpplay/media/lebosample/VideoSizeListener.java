/*
 * Copies the player's video size into the view and fixes the surface buffer to it when both sides
 * are nonzero. It then forwards the reported width and height to the caller's listener.
 */
package com.hpplay.media.lebosample;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final LeboVideoView videoView;

    VideoSizeListener(LeboVideoView view) {
        videoView = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Reads the size from the player itself rather than from the callback arguments.
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();
        if ((videoView.mVideoWidth != 0) && (videoView.mVideoHeight != 0))
            videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
        if (videoView.mOnVideoSizeChangedListener != null)
            videoView.mOnVideoSizeChangedListener.onVideoSizeChanged(videoView.mMediaPlayer, width, height);
    }
}
