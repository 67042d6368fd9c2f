/*
 * Carries an enabled Boolean in a layer event tagged only with VodSettingsLayer, unlike
 * DanmuSettingsFlagEvent's two tags.
 */
package com.evmeto.xl.douyutv.componet.video.event

import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent

class SettingsFlagEvent(val enabled: Boolean) : LayerEvent() {

    override fun getTags(): Array<String>? {
        return arrayOf(VodSettingsLayer::class.java.name)
    }

}
