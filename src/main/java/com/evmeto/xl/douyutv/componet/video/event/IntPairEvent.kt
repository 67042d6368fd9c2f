/*
 * Holds two Int values in a layer event whose getTags returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class IntPairEvent(val first: Int, val second: Int) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }

}
