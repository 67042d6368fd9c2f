package com.hpplay.media.lebosample;

import com.hpplay.common.utils.LeLog;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class LeboVideoPlay$4 implements DrawHandler.Callback {
	final LeboVideoPlay player;

	LeboVideoPlay$4(LeboVideoPlay play) {
		player = play;
	}

	public void danmakuShown(BaseDanmaku danmakus) {
		LeLog.i("LeboVideoPlay", "danmakuShown(): text=" + danmakus.text);
	}

	/**
	 * Each finished drawing pass hands control back to the player through updateDanmaKu.
	 */
	public void drawingFinished() {
		LeLog.i("LeboVideoPlay", "drawingFinished()");
		this.player.updateDanmaKu();
	}

	/**
	 * The danmaku view is started only after the library reports it prepared.
	 */
	public void prepared() {
		this.player.mDanmakuView.start();
	}

	public void updateTimer(DanmakuTimer timer) {
	}

}
