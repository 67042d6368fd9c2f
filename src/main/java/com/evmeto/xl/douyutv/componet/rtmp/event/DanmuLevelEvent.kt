/*
 * Event holding an integer level, tagged only with RtmpDanmuLayer's class name; the level's range
 * is not checked here.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuLevelEvent(val level: Int) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuLayer::class.java.name)
    }
}
