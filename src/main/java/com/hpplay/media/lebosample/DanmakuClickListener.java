/*
 * Handles taps on the danmaku view. A tap on items logs the text of the last item in the set, and
 * a tap on the view itself makes the activity's media controller visible.
 */
package com.hpplay.media.lebosample;

import android.view.View;

import com.hpplay.common.utils.LeLog;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

class DanmakuClickListener implements IDanmakuView.OnDanmakuClickListener
{
	final VideoPlayerIJK activity;

	DanmakuClickListener(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	public boolean onDanmakuClick(IDanmakus danmakus)
	{
		LeLog.i("VideoPlayerActivity", "onDanmakuClick: danmakus size:" + danmakus.size());
		boolean clicked;
		// The click counts as handled only when the tapped set has a last item; for an empty set
		// last() gives null and false is returned.
		BaseDanmaku danmaku = danmakus.last();
		if (danmaku != null)
		{
			LeLog.i("VideoPlayerActivity", "onDanmakuClick: text of latest danmaku:" + danmaku.text);
			clicked = true;
		}else{
			clicked = false;
		}
		return clicked;
	}

	public boolean onViewClick(IDanmakuView view)
	{
		activity.mMediaController.setVisibility(View.VISIBLE);
		return false;
	}
}
