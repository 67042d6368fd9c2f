/*
 * Carries a non-null RtmpStream and tags RtmpSettingsLayer and RtmpDanmuLayer, in that order, by
 * fully qualified class name.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.bean.player.RtmpStream
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class StreamChangedEvent(val stream: RtmpStream) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpSettingsLayer::class.java.name,
                RtmpDanmuLayer::class.java.name)
    }
}
