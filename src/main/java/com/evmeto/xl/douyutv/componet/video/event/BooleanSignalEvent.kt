/*
 * A layer event built from one Boolean, whose getTags returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class BooleanSignalEvent(needReload: Boolean) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }


}
