/*
 * Event with no payload and a single tag, the fully qualified class name of RtmpSettingsLayer.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class SettingsLayerEvent : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpSettingsLayer::class.java.name)
    }
}
