/*
 * Tags the same two layers as MainStatusEvent, VodMainLayer and then VideoStatusLayer, but carries
 * no code or other payload.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VideoStatusLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodMainLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class MainStatusOnlyEvent : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodMainLayer::class.java.name, VideoStatusLayer::class.java.name)
    }
}
