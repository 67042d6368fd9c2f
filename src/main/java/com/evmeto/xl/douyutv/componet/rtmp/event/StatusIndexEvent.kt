/*
 * Carries an integer index tagged only with RtmpStatusLayer, unlike DanmuIndexEvent, which names
 * RtmpDanmuLayer.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpStatusLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class StatusIndexEvent(val index: Int) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpStatusLayer::class.java.name)
    }
}
