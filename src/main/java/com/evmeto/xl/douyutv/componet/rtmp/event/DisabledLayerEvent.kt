/*
 * Event whose getTags returns null instead of naming any layer, so callers of getTags must accept
 * a null array.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DisabledLayerEvent(enabled: Boolean) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }
}
