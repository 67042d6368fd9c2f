/*
 * Event tagged only with RtmpMainLayer's class name; getTags allocates a new one-element array per
 * call.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpMainLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class MainLayerEvent(name: String?) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpMainLayer::class.java.name)
    }
}
