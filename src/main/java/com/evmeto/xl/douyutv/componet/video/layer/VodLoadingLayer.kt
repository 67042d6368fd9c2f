/*
 * Holds a danmaku settings panel whose four values are read from and written to
 * DanmuSettingPreference-backed properties. createView seeds the panel from those properties and
 * registers this layer as its listener. handleEvent shows or hides the panel. Each listener
 * callback stores the new value and dispatches one event.
 */
package com.evmeto.xl.douyutv.componet.video.layer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.componet.video.event.DanmuFlagEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuIndexEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuModeEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuSettingsEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuValueEvent
import com.evmeto.xl.douyutv.componet.video.event.VodIdDanmuEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference
import com.evmeto.xl.douyutv.utils.PlayerSettingsPanel

/**
 * The video's danmaku panel (PlayerSettingsPanel): on/off, position, size and opacity. The
 * settings panel's quality button opens it (DanmuSettingsEvent); another video closes it. Each
 * change is kept in the danmaku settings and handed to VodDanmuLayer.
 */
class VodLoadingLayer : PlayerLayer(), PlayerSettingsPanel.DanmuSettingsListener {
    private var panel: PlayerSettingsPanel? = null

    /**
     * Each read of these four goes through its DanmuSettingPreference delegate, so createView
     * shows whatever the delegates return at that moment.
     */
    private var isDanmuOpen: Boolean by DanmuSettingPreference("isOpenDanmu", true)
    private var danmuPosition: Int by DanmuSettingPreference("danmuPosition", 0)
    private var danmuSize: Int by DanmuSettingPreference("danmuSize", 40)
    private var danmuAlpha: Int by DanmuSettingPreference("danmuAlpha", 0)

    override fun createView(rootView: ViewGroup): View {
        // Inflated with attachToRoot false, so the returned view is left for the caller to add.
        val view = LayoutInflater.from(rootView.context).inflate(R.layout.layout_danmu_settings, rootView, false) as ViewGroup
        panel = PlayerSettingsPanel(view).apply {
            setDanmuOn(isDanmuOpen)
            setDanmuMode(danmuPosition)
            setSpeedProgress(danmuSize)
            setOpacityProgress(danmuAlpha)
            setListener(this@VodLoadingLayer)
        }
        return view
    }

    /**
     * False until createView has built the panel, and whenever the panel is hidden.
     */
    override fun isActiveLayer(): Boolean = panel?.isVisible() ?: false

    /**
     * Hides a visible panel and reports true. With no panel, or a hidden one, it changes nothing
     * and reports false.
     */
    override fun isDisplayed(): Boolean {
        if (panel?.isVisible() != true) return false
        panel?.hide()
        return true
    }

    /**
     * Other event types are ignored, and VodIdDanmuEvent acts only on a panel that is visible.
     */
    override fun handleEvent(event: LayerEvent) {
        when (event) {
            is DanmuSettingsEvent -> panel?.show()
            is VodIdDanmuEvent -> if (panel?.isVisible() == true) panel?.hide()
        }
    }

    override fun onDanmuVisibilityChanged(visible: Boolean) {
        isDanmuOpen = visible
        dispatchEvent(DanmuFlagEvent(visible))
    }

    override fun onDanmuModeChanged(mode: Int) {
        // A negative mode, for example -1, returns here: it is neither stored nor dispatched.
        if (mode < 0) return
        danmuPosition = mode
        dispatchEvent(DanmuValueEvent(mode))
    }

    override fun onSpeedChanged(speed: Int) {
        danmuSize = speed
        dispatchEvent(DanmuModeEvent(speed))
    }

    override fun onOpacityChanged(opacity: Int) {
        danmuAlpha = opacity
        dispatchEvent(DanmuIndexEvent(opacity))
    }
}
