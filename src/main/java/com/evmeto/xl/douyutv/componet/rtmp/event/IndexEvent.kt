/*
 * Carries an integer index with null tags, unlike DanmuIndexEvent, which tags RtmpDanmuLayer.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.event.layer.LayerEvent

class IndexEvent(val index: Int) : LayerEvent() {
    override fun getTags(): Array<String>? {
        return null
    }

}
