/*
 * Carries the same kind of vid String as VodIdDanmuEvent, but getTags returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class VodIdEvent(val vid: String) : LayerEvent() {

    override fun getTags(): Array<String>? {
        return null
    }
}
