/*
 * Delivers a nullable VideoMemberInfo in a layer event tagged only with VodSettingsLayer's class
 * name, so a receiver may get null.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo
import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class MemberInfoEvent(val memberInfo: VideoMemberInfo?) : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodSettingsLayer::class.java.name)
    }
}
