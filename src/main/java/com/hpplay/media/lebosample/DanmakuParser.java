/*
 * Gives the danmaku engine an empty comment set: parse() reads no data source and returns a new,
 * empty Danmakus.
 */
package com.hpplay.media.lebosample;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 滚动弹幕相关代码
 */

class DanmakuParser extends BaseDanmakuParser {
    final LeboVideoPlay owner;

    DanmakuParser(LeboVideoPlay leboVideoPlay) {
        this.owner = leboVideoPlay;
    }

    @Override
    protected Danmakus parse() {
        return new Danmakus();
    }
}
