/*
 * Event with no payload, tagged only with RtmpStatusLayer's class name, the same tag as
 * StatusLayerEvent.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpStatusLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class StatusEvent : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpStatusLayer::class.java.name)
    }
}
