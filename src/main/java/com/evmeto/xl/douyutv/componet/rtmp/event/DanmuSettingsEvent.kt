/*
 * Event with no payload, tagged with two layers, RtmpDanmuSettingsLayer and then
 * RtmpSettingsLayer, each by its fully qualified class name.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuSettingsLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuSettingsEvent : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuSettingsLayer::class.java.name, RtmpSettingsLayer::class.java.name)
    }
}
