package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

/**
 * text is null at creation and can only be set inside this class. Tags are null.
 */
class TextEvent : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }

    var text: String? = null
        private set
}
