/*
 * A layer event with no payload, tagged only with VodSettingsLayer's fully qualified class name.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class SettingsEvent : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodSettingsLayer::class.java.name)
    }
}
