/*
 * Event holding a Long timestamp, tagged only with RtmpDanmuLayer's class name; its unit is not
 * fixed here.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuTimestampEvent(val timestamp: Long) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuLayer::class.java.name)
    }
}
