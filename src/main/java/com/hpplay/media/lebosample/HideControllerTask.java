package com.hpplay.media.lebosample;

/**
 * Posted 200 ms after a key seek run ends; it hides the controller when one is set.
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
    if (videoView.mMediaController != null)
    {
      videoView.mMediaController.hide();
    }
  }
}
