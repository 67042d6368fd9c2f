package com.hpplay.media.lebosample;

import android.os.SystemClock;

import java.util.TimerTask;

/**
 * Timer task that adds 20 danmaku 20 ms apart, so each run takes about 400 ms.
 */
class VideoPlayerIJK$AsyncAddTask extends TimerTask
{
	final VideoPlayerIJK activity;

	VideoPlayerIJK$AsyncAddTask(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		for (int i = 0; i < 20; i++)
		{
			activity.addDanmaku(true, "定时发送");
			SystemClock.sleep(20L);
		}
	}
}
