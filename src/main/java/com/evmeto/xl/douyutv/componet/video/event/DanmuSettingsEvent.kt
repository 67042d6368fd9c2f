/*
 * A layer event with no payload, whose single tag is VodLoadingLayer's fully qualified class name.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VodLoadingLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuSettingsEvent : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodLoadingLayer::class.java.name)
    }
}
