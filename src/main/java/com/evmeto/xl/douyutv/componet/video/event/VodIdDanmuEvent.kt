/*
 * Carries a video id String in a layer event tagged with the VodMainLayer, VodDanmuLayer and
 * VodLoadingLayer class names, unlike VodIdEvent, whose getTags returns null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VodDanmuLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodLoadingLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodMainLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class VodIdDanmuEvent(val vid: String) : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodMainLayer::class.java.name, VodDanmuLayer::class.java.name, VodLoadingLayer::class.java.name)
    }
}
