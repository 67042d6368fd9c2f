/*
 * Another layer event with no payload whose getTags also returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class IdleEvent : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }

}
