/*
 * Carries a nullable name for RtmpMainLayer, its only tag, so readers of name must handle null.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpMainLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class MainLayerNameEvent(val name: String?) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpMainLayer::class.java.name)
    }

}
