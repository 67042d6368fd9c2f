/*
 * Carries a room type and level to four tags (status, settings, danmu settings and danmu layers),
 * each given by class name.
 */
package com.evmeto.xl.douyutv.componet.rtmp.event

import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuSettingsLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpStatusLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

/**
 * roomLevel defaults to 0 when it is left out; for example, RoomStatusEvent(2) has roomType 2 and
 * roomLevel 0.
 */
class RoomStatusEvent(val roomType: Int, val roomLevel: Int = 0) : LayerEvent() {
    override fun getTags(): Array<String> {
        return arrayOf(RtmpStatusLayer::class.java.name,
                RtmpSettingsLayer::class.java.name,
                RtmpDanmuSettingsLayer::class.java.name,
                RtmpDanmuLayer::class.java.name)
    }

    /**
     * Not set by the constructor; it stays null until a sender assigns it, so readers must
     * null-check it.
     */
    var room: RtmpRoom? = null
}
