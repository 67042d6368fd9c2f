/*
 * Carries an Int code in a layer event tagged with the VodMainLayer and VideoStatusLayer class
 * names.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VideoStatusLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodMainLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class MainStatusEvent(val code: Int) : LayerEvent() {

    /**
     * getDefaultCode returns the same constant as DEFAULT_CODE, which is 1.
     */
    companion object {
        const val DEFAULT_CODE = 1
        fun getDefaultCode(): Int {
            return DEFAULT_CODE
        }
    }

    override fun getTags(): Array<String>? {
        return arrayOf(VodMainLayer::class.java.name, VideoStatusLayer::class.java.name)
    }

}
