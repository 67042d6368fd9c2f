/*
 * Carries one Int mode in a layer event tagged only with VodDanmuLayer's fully qualified class
 * name.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VodDanmuLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuModeEvent(val mode: Int) : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodDanmuLayer::class.java.name)
    }

}
