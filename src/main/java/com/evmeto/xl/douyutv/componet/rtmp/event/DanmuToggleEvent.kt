/*
 * Danmu-layer event with an immutable flag and a separate mutable enabled property.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuToggleEvent(val flag: Boolean) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuLayer::class.java.name)
    }

    /**
     * Starts true whatever flag holds, and may be reassigned after construction.
     */
    var enabled = true
}
