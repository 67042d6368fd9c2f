/*
 * Carries three Long values in a layer event tagged only with VodSettingsLayer's fully qualified
 * class name.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class TripleLongEvent(val first: Long, val second: Long, val third: Long) : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodSettingsLayer::class.java.name)
    }

}
