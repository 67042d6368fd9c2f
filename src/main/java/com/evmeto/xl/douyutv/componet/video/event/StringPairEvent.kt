/*
 * Holds two nullable Strings in a layer event whose getTags returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class StringPairEvent(val first: String?, val second: String?) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }

}
