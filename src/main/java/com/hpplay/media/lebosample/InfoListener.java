/*
 * Handles player info events for the view. A caller listener set on the view replaces the built-in
 * handling. Without one, the view shows the buffering indicator and pauses when buffering starts,
 * then hides it and resumes when buffering ends.
 */
package com.hpplay.media.lebosample;

import android.media.MediaPlayer;
import android.view.View;

class InfoListener
        implements MediaPlayer.OnInfoListener {
    final LeboVideoView videoView;

    InfoListener(LeboVideoView view) {
        videoView = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (videoView.mOnInfoListener != null) {
            videoView.mOnInfoListener.onInfo(mp, what, extra);
        } else if (videoView.mMediaPlayer != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (videoView.mMediaBufferingIndicator != null)
                    videoView.mMediaBufferingIndicator.setVisibility(View.VISIBLE);
                // Pauses the player directly, so the view's states and pause listener are left
                // untouched.
                videoView.mMediaPlayer.pause();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (videoView.mMediaBufferingIndicator != null)
                    videoView.mMediaBufferingIndicator.setVisibility(View.INVISIBLE);
                videoView.mMediaPlayer.start();
            }
        }
        return true;
    }
}
