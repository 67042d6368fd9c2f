package com.hpplay.media.lebosample;

/**
 * Posted 200 ms after a key seek run ends; it expects a controller to be set.
 */
class HideControllerTask
  implements Runnable
{
  final LeboVideoView videoView;

  HideControllerTask(LeboVideoView view)
  {
    videoView = view;
  }

  @Override
  public void run()
  {
    videoView.mMediaController.hide();
  }
}
