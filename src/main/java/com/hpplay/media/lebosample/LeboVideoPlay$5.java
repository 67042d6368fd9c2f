package com.hpplay.media.lebosample;

import com.hpplay.common.utils.LeLog;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

class LeboVideoPlay$5 implements IDanmakuView.OnDanmakuClickListener {
	final LeboVideoPlay player;

	LeboVideoPlay$5(LeboVideoPlay play) {
		player = play;
	}

	/**
	 * The click is consumed only when the clicked set has a last danmaku. An empty set returns
	 * false.
	 */
	public boolean onDanmakuClick(IDanmakus danmakus) {
		LeLog.i("LeboVideoPlay", "onDanmakuClick: danmakus size:" + danmakus.size());
		BaseDanmaku latest = danmakus.last();
		if (latest != null) {
			LeLog.i("LeboVideoPlay", "onDanmakuClick: text of latest danmaku:"
					+ latest.text);
			return true;
		}
		return false;
	}

	public boolean onViewClick(IDanmakuView view) {
		// 0 is View.VISIBLE. Returning false leaves the click unconsumed.
		player.mMediaController.setVisibility(0);
		return false;
	}
}
