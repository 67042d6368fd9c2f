/*
 * Carries a room id, rate and line as non-null strings, tagged for the main, danmu settings and
 * settings layers.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuSettingsLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpMainLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

/**
 * The three strings are stored as given, with no format check.
 */
class StreamRouteEvent(val roomId: String,
                       val rate: String,
                       val line: String) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpMainLayer::class.java.name,
                RtmpDanmuSettingsLayer::class.java.name,
                RtmpSettingsLayer::class.java.name)
    }

}
