/*
 * Carries an enabled flag tagged for two layers, RtmpDanmuLayer first and RtmpSettingsLayer
 * second, so one event names both.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class SettingsToggleEvent(val enabled: Boolean) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpDanmuLayer::class.java.name,
                RtmpSettingsLayer::class.java.name)
    }
}
