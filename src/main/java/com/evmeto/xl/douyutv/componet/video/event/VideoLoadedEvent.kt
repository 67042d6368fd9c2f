/*
 * Bundles a VideoStreamResp and a VideoInfoResp into one layer event, so receivers get both
 * responses together.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.bean.player.VideoInfoResp
import com.evmeto.xl.douyutv.bean.player.VideoStreamResp
import com.evmeto.xl.douyutv.componet.video.layer.VodDanmuLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodEmptyLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodMainLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.componet.video.layer.VideoStatusLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class VideoLoadedEvent(val videoStream: VideoStreamResp, val videoInfo: VideoInfoResp) : LayerEvent() {
    /**
     * Returns five fully qualified layer class names, more than any other event here: the main,
     * empty, danmu, status and settings layers, in that order.
     */
    override fun getTags(): Array<String>? {
        return arrayOf(VodMainLayer::class.java.name, VodEmptyLayer::class.java.name, VodDanmuLayer::class.java.name
                , VideoStatusLayer::class.java.name, VodSettingsLayer::class.java.name)
    }
}
