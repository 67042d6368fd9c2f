/*
 * Ties the player to the view's surface. Creation stores the holder and opens the video;
 * destruction drops the holder and releases the player with the target state cleared.
 */
package com.hpplay.media.lebosample;

import android.view.SurfaceHolder;

class SurfaceCallback
  implements SurfaceHolder.Callback
{
  final LeboVideoView videoView;

  SurfaceCallback(LeboVideoView view)
  {
    videoView = view;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    videoView.mSurfaceWidth = width;
    videoView.mSurfaceHeight = height;
    // Starts playback only when the target is 3 (STATE_PLAYING) and the new surface matches the
    // video size, passing any stored seek to seekTo first.
    boolean isValidState = videoView.mTargetState == 3;
    boolean hasValidSize = videoView.mVideoWidth == width && videoView.mVideoHeight == height;
    if ((videoView.mMediaPlayer != null) && isValidState && hasValidSize)
    {
      if (videoView.mSeekWhenPrepared != 0)
        videoView.seekTo(videoView.mSeekWhenPrepared);
      videoView.start();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    videoView.mSurfaceHolder = holder;
    videoView.openVideo();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    videoView.mSurfaceHolder = null;
    videoView.release(true);
  }
}
