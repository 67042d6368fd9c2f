/*
 * A layer event with no payload whose getTags returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class EmptyEvent : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }

}
