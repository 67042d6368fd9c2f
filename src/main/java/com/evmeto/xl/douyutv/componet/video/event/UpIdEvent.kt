/*
 * Carries a non-null upId String; getTags returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class UpIdEvent(val upId: String) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }


}
