/*
 * Event with no payload whose getTags returns null rather than any layer name.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class EmptyLayerEvent : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }
}
