package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

/**
 * Carries the id of the room to switch to. Tags are null.
 */
class TextEvent(text: String) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }

    var text: String = text
        private set
}
