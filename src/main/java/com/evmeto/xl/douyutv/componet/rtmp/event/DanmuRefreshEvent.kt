/*
 * Event tagged only with RtmpDanmuLayer's class name; getTags builds a new array on each call.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuRefreshEvent(enabled: Boolean) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuLayer::class.java.name)
    }
}
