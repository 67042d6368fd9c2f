/*
 * Puts a danmaku overlay inside a given FrameLayout and feeds chat messages into it as scrolling
 * items. The constructor adds a DanmuView, binds it to a DanmakuPlayer built on a SimpleRenderer,
 * and turns the shared DanmuConfig on. Incoming messages pass through a global switch check and
 * text cleanup, then are timed and sized before they are queued. Other calls change the view's
 * margins, the held config or the player's state, and release() takes down the view and player.
 */
package com.evmeto.xl.douyutv.utils

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.evmeto.tv.danmuku.data.Danmaku
import com.evmeto.tv.danmuku.ecs.component.effect.DanmuEffect
import com.evmeto.tv.danmuku.ecs.component.effect.Effect
import com.evmeto.tv.danmuku.render.DanmuRenderer
import com.evmeto.tv.danmuku.render.SimpleRenderer
import com.evmeto.tv.danmuku.ui.DanmakuPlayer
import com.evmeto.tv.danmuku.ui.DanmuView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.constant.DanmuSwitch
import com.evmeto.xl.douyutv.extension.ViewProperty
import com.evmeto.xl.douyutv.extension.dimenPx
import com.evmeto.xl.douyutv.extension.removeMatches
import com.evmeto.xl.douyutv.extension.screenHeight
import framework.common.danmu.config.DanmuConfig
import kotlin.random.Random

/**
 * The overlay view always comes from the context of the layout passed in here.
 */
class AkDanmuHelper(frameLayout: FrameLayout) {

    private val root by ViewProperty<FrameLayout?>(frameLayout)

    private var displayMode: Int = 0
    /**
     * Percentage used by sendMessage for the extra text size beyond the 14dp base.
     */
    private var fontScale = 40

    private var config: DanmuConfig
    private var danmuView: DanmuView?
    private val renderer = SimpleRenderer()
    private val lazyRenderer = lazy { DanmuRenderer(renderer) }
    /**
     * Top and bottom margin in pixels, read from the 40dp dimension, used by full-screen mode and
     * by the outer edge of each half-screen mode.
     */
    private var verticalMargin: Int = 0

    private fun applyConfig(enable: Boolean) {
        this.config = this.config.copy(enabled = enable)
        danmakuPlayer.updateConfig(this.config)
    }

    private fun createEffects() = listOf<Effect>(
        DanmuEffect()
    )

    /**
     * Maps a progress value to opacity; progress 30 gives alpha 0.7 and progress 0 gives full
     * opacity.
     */
    private fun applyTransparency(progress: Int) {
        config.alpha = (100 - progress) / 100f
    }

    private lateinit var danmakuPlayer: DanmakuPlayer

    init {
        this.config = DanmuConfig().apply {
            screenPart = 0.8f
            textSizeScale = 1.2f
            alpha = 1f
            screenPart = 1f
            effects = createEffects()
        }

        // The view is added to the root before the player binds to it, so its FrameLayout params
        // exist when the margins are set below.
        this.danmuView = if (root?.context != null) DanmuView(root?.context) else null
        root?.addView(danmuView)
        this.danmakuPlayer = DanmakuPlayer(lazyRenderer.value)
        danmakuPlayer.bindView(danmuView!!)
        verticalMargin = root!!.resources!!.getDimension(R.dimen.dimen_40dp).toInt()
        ((danmuView?.layoutParams) as? FrameLayout.LayoutParams)?.run {
            setMargins(0, verticalMargin, 0, verticalMargin)
        }
        applyConfig(true)
    }

    /**
     * The delay defaults to 800 ms, so an item with time 0 is scheduled 800 ms after the player's
     * current time.
     */
    fun sendMessage(message: String, isSelf: Boolean, time: Long, delayDuration : Long = 50L + 750L, color: Int = Color.WHITE) {
        // A global switch state of 0 drops the message, as do a released view and an empty
        // message.
        if (DanmuSwitch.getState() == 0) return
        if (danmuView == null) return
        if (TextUtils.isEmpty(message)) return
        val content = if (message.contains("[room=")) {
            message.removeMatches("\\[room=\\]")
        } else message
        // The size grows with fontScale; at the default 40 it is 14dp plus 3.6dp, in pixels.
        val dimen = dimenPx(R.dimen.dimen_14dp) + dimenPx(R.dimen.dimen_9dp) * fontScale / 100f
        val item =
                Danmaku(
                        Random.nextLong(),
                        danmakuPlayer.getCurrentTimeMs() + delayDuration + time,
                        content.replace("\\[emot:\\w+\\]".toRegex(),""),
                        1,
                        size = dimen.toInt(),
                        color = color
                )


        danmakuPlayer.send(danmakuPlayer.obtainItem(item))
    }

    /**
     * After this, danmuView is null, so sendMessage returns early.
     */
    fun release() {
        danmakuPlayer.release()
        danmuView?.visibility = View.GONE
        root?.removeAllViews()
        this.danmuView = null
    }

    fun pause() {
        danmakuPlayer.pause()
    }

    /**
     * Restarts the player; onStart currently does nothing.
     */
    fun clear() {
        onStart()
        danmakuPlayer.start()
    }

    fun onStart() {
    }

    /**
     * The global switch being off leaves the config unchanged.
     */
    fun setDanmuEnabled(enabled: Boolean) {
        if (DanmuSwitch.getState() == 0) return
        if (enabled) {
            applyConfig(true)
            config.visible = true
        } else {
            config.visible = false
            applyConfig(false)
        }
    }

    fun setTransparency(percentage: Int) {
        applyTransparency(percentage)
    }

    fun setFontScale(fontScale: Int) {
        this.fontScale = fontScale
    }

    fun setDisplayMode(displayMode: Int) {
        // The same mode is ignored, so repeated calls request no layout pass.
        if (this.displayMode == displayMode) return
        this.displayMode = displayMode
        when (displayMode) {
            // 半屏 上
            1 -> {
                // The upper half: a bottom margin of half the screen height keeps items in the top
                // half.
                val halfHeight = screenHeight() / 2
                ((danmuView?.layoutParams) as? FrameLayout.LayoutParams)?.run {
                    setMargins(
                            0, verticalMargin,
                            0, halfHeight
                    )
                }
                root?.requestLayout()
            }
            // 半屏 下
            2 -> {
                // The lower half: a top margin of half the screen height pushes items into the
                // bottom half.
                val halfHeight = screenHeight() / 2
                ((danmuView?.layoutParams) as? FrameLayout.LayoutParams)?.run {
                    setMargins(0, halfHeight, 0, verticalMargin)
                }
                root?.requestLayout()
            }
            // 全屏
            else -> {
                ((danmuView?.layoutParams) as? FrameLayout.LayoutParams)?.run {
                    setMargins(0, verticalMargin, 0, verticalMargin)
                }
                root?.requestLayout()
            }
        }
    }
}
