/*
 * Carries one enabled Boolean in a layer event whose tags name two layer classes, VodDanmuLayer
 * and then VodSettingsLayer.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VodDanmuLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class DanmuSettingsFlagEvent(val enabled: Boolean) : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodDanmuLayer::class.java.name, VodSettingsLayer::class.java.name)
    }

}
