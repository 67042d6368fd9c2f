package com.hpplay.media.lebosample;

import android.media.MediaPlayer;

/**
 * Moves both states to PLAYBACK_COMPLETED so nothing restarts automatically.
 */
class CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final LeboVideoView videoView;

  CompletionListener(LeboVideoView view)
  {
    videoView = view;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    videoView.mCurrentState = 5;
    videoView.mTargetState = 5;
    if (videoView.mOnCompletionListener != null)
      videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
  }
}
