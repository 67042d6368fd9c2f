/*
 * Records each buffering percent on the view, forwards it to the caller's listener when one is
 * set, and shows the buffering indicator when the percent is zero.
 */
package com.hpplay.media.lebosample;

import android.media.MediaPlayer;

class BufferingUpdateListener
	implements MediaPlayer.OnBufferingUpdateListener
{
	final LeboVideoView videoView;

	BufferingUpdateListener(LeboVideoView view)
	{
		videoView = view;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		videoView.mCurrentBufferPercentage = percent;
		if (videoView.mOnBufferingUpdateListener != null)
			videoView.mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
		if (percent == 0)
			videoView.setvisblepro();
	}
}
