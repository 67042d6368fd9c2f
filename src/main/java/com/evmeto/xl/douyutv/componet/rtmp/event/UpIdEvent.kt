/*
 * Carries a non-null upId string with null tags, so it names no layer.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class UpIdEvent(val upId: String) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }
}
