/*
 * Inflates the danmaku settings layout, wraps it in a panel whose controls are seeded from the
 * stored settings, and listens to that panel. Each callback writes the setting first and then
 * dispatches the matching event (toggle, position, size or opacity) to the other layers. This way
 * the stored value and the danmaku on screen change together.
 */
package com.evmeto.xl.douyutv.componet.rtmp.layer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuIndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuLevelEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuSettingsEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuSizeEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuToggleEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomStatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamRouteEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference
import com.evmeto.xl.douyutv.utils.PlayerSettingsPanel

/**
 * The live room's danmaku panel (PlayerSettingsPanel): on/off, position, size and opacity. It
 * opens on DanmuSettingsEvent and closes when the room changes; each change is kept in the danmaku
 * settings and handed to RtmpDanmuLayer.
 */
class RtmpDanmuSettingsLayer : PlayerLayer(), PlayerSettingsPanel.DanmuSettingsListener {
    private var panel: PlayerSettingsPanel? = null

    /**
     * These delegates read and write each setting by key; RtmpSettingsLayer uses the same keys and
     * defaults, so both menus work on the same values.
     */
    private var isDanmuOpen: Boolean by DanmuSettingPreference("isOpenDanmu", true)
    private var danmuPosition: Int by DanmuSettingPreference("danmuPosition", 0)
    private var danmuSize: Int by DanmuSettingPreference("danmuSize", 40)
    private var danmuAlpha: Int by DanmuSettingPreference("danmuAlpha", 0)

    override fun createView(rootView: ViewGroup): View {
        val view = LayoutInflater.from(rootView.context).inflate(R.layout.layout_danmu_settings, rootView, false) as ViewGroup
        panel = PlayerSettingsPanel(view).apply {
            setDanmuOn(isDanmuOpen)
            setDanmuMode(danmuPosition)
            setSpeedProgress(danmuSize)
            setOpacityProgress(danmuAlpha)
            setListener(this@RtmpDanmuSettingsLayer)
        }
        return view
    }

    /**
     * Active only while the panel is visible; before createView the panel is null and this is
     * false.
     */
    override fun isActiveLayer(): Boolean = panel?.isVisible() ?: false

    /**
     * Handles back: it returns true only when it has just hidden a visible panel, and otherwise
     * false.
     */
    override fun isDisplayed(): Boolean {
        if (panel?.isVisible() != true) return false
        panel?.hide()
        return true
    }

    override fun handleEvent(event: LayerEvent) {
        // A room status or stream line change hides an open panel; any other event is ignored.
        when (event) {
            is DanmuSettingsEvent -> panel?.show()
            is RoomStatusEvent, is StreamRouteEvent -> if (panel?.isVisible() == true) panel?.hide()
        }
    }

    override fun onDanmuVisibilityChanged(visible: Boolean) {
        isDanmuOpen = visible
        dispatchEvent(DanmuToggleEvent(visible))
    }

    override fun onDanmuModeChanged(mode: Int) {
        // Negative modes are ignored, so nothing is stored or dispatched.
        if (mode < 0) return
        danmuPosition = mode
        dispatchEvent(DanmuIndexEvent(mode))
    }

    override fun onSpeedChanged(speed: Int) {
        danmuSize = speed
        dispatchEvent(DanmuSizeEvent(speed))
    }

    override fun onOpacityChanged(opacity: Int) {
        danmuAlpha = opacity
        dispatchEvent(DanmuLevelEvent(opacity))
    }
}
