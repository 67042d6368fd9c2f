/*
 * Wraps a non-null MemberInfoResBean as data and tags only RtmpSettingsLayer, by its fully
 * qualified class name.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class MemberInfoEvent(val data: MemberInfoResBean) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpSettingsLayer::class.java.name)
    }
}
