/*
 * Event with no payload whose getTags returns one tag, the class name of RtmpDanmuLayer.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuLayerEvent : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuLayer::class.java.name)
    }
}
