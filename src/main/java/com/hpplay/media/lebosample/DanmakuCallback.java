/*
 * Relays drawing events from the danmaku view to the player activity that built this callback:
 * preparation starts the view, each finished drawing pass asks the activity to update its danmaku,
 * and shown items are only logged.
 */
package com.hpplay.media.lebosample;

import com.hpplay.common.utils.LeLog;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class DanmakuCallback implements DrawHandler.Callback
{
	final VideoPlayerIJK activity;

	DanmakuCallback(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	public void danmakuShown(BaseDanmaku danmaku)
	{
		LeLog.i("VideoPlayerActivity", "danmakuShown(): text=" + danmaku.text);
	}

	public void drawingFinished()
	{
		LeLog.i("VideoPlayerActivity", "drawingFinished()");
		// The log line comes first, then the activity refreshes its danmaku after every completed
		// drawing pass.
		activity.updateDanmaKu();
	}

	public void prepared()
	{
		activity.mDanmakuView.start();
	}

	public void updateTimer(DanmakuTimer timer)
	{
	}
}
