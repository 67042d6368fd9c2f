/*
 * Event holding an integer index; getTags names only RtmpDanmuLayer, by its fully qualified Java
 * class name.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuIndexEvent(val index: Int) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuLayer::class.java.name)
    }
}
