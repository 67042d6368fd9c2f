/*
 * Supplies the danmaku engine with a parser whose parse step returns a new, empty collection, so
 * the view starts with no items.
 */
package com.hpplay.media.lebosample;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

class EmptyDanmakuParser extends BaseDanmakuParser
{
	EmptyDanmakuParser(VideoPlayerIJK activity)
	{
		super();
	}

	@Override
	protected Danmakus parse()
	{
		return new Danmakus();
	}
}
