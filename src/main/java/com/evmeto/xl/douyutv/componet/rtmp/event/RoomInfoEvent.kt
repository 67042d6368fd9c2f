package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDotLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpStatusLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

/**
 * room cannot be null. The tags cover status, settings, dot and danmu layers but, unlike
 * RoomStatusEvent, not danmu settings.
 */
class RoomInfoEvent(val room: RtmpRoom) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpStatusLayer::class.java.name,
                RtmpSettingsLayer::class.java.name,
                RtmpDotLayer::class.java.name,
                RtmpDanmuLayer::class.java.name)
    }
}
