/*
 * Overlays a DanmakuView on the given FrameLayout and feeds it text items one at a time. The
 * constructor builds the view and one shared DanmakuContext, then prepares the view with a parser
 * that yields nothing. The prepared callback starts the view, and from then on addDanmaku builds
 * each item from the current settings fields. setOpacity and setTextScale only store values: they
 * take effect on the next addDanmaku, and opacity also on setVisible. After release the view
 * reference is null, so the view calls in the other methods do nothing.
 */
package com.evmeto.xl.douyutv.utils

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.extension.WeakProperty
import com.evmeto.xl.douyutv.extension.getDeviceWidth
import com.evmeto.xl.douyutv.extension.getDimension
import com.evmeto.xl.douyutv.extension.toRoundedInt
import com.evmeto.xl.douyutv.extension.trimSide
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.parser.DanmakuFactory
import master.flame.danmaku.ui.widget.DanmakuView

class DanmakuController(frameLayout: FrameLayout) {

    private var layoutMode: Int = 0

    private var opacity: Int = 0

    private var textScale: Int = 40

    private var danmakuView: DanmakuView? = null

    private lateinit var danmakuContext: DanmakuContext

    private val root: FrameLayout? by WeakProperty(frameLayout)

    init {
        // With no context no view is created, and addDanmaku then returns at its null check.
        danmakuView = if (root?.context != null) DanmakuView(root?.context) else null

        root?.addView(danmakuView)

        danmakuContext = DanmakuContext.create()

        val layoutParams = danmakuView?.layoutParams
        val params = layoutParams as? FrameLayout.LayoutParams
        // These are the same margins as the else branch of setLayoutMode, which matches
        // layoutMode's initial 0, so a first setLayoutMode(0) is rightly skipped.
        params?.setMargins(0, 30.toRoundedInt(), 0, 30.toRoundedInt())

        val maxLinesPair = HashMap<Int, Boolean>()
        // Key 1 is the same type that addDanmaku passes to createDanmaku, so overlap prevention
        // covers the items this class adds.
        maxLinesPair[1] = true
        danmakuContext.apply {
            // Transparency is the inverse of the opacity percentage: opacity 30 gives 0.7, and the
            // default 0 gives 1.
            setDanmakuTransparency(1 - opacity / 100f)
            preventOverlapping(maxLinesPair)
            setDuplicateMergingEnabled(true)
            setDanmakuMargin(10)
            setColorValueWhiteList(Color.WHITE)
            setScrollSpeedFactor(1.2f)
        }

        val refreshInterval = AppSettings.refreshInterval

        danmakuContext.setDanmakuBold(true)
        danmakuContext.setFrameUpdateRate(refreshInterval)//发射间隔

        danmakuView?.showFPS(false)
        danmakuView?.enableDanmakuDrawingCache(false)
        danmakuView?.setCallback(createCallback())
        // The empty parser means the view shows only items added through addDanmaku; start happens
        // later, in prepared().
        danmakuView?.prepare(createParser(), danmakuContext)
        danmakuView?.setVisibility(View.VISIBLE)
    }

    private fun createParser(): BaseDanmakuParser {
        return object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }
    }

    private fun createCallback(): DrawHandler.Callback {
        return object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer) {

            }

            override fun prepared() {
                danmakuView?.start()
            }

        }
    }

    fun addDanmaku(
        message: String,
        highlight: Boolean,
        time: Long,
        delay: Long = 800L,
        type: Int = -1
    ) {
        if (AppSettings.selectedIndex == 0) {//关闭弹幕功能
            return
        }

        if (danmakuView == null) return

        if (TextUtils.isEmpty(message)) {
            return
        }

        var messageContent = message
        if (message.contains("[room=")) {
            messageContent = message.trimSide("\\[room=\\]")
        }

        val danmaku =
            DanmakuFactory.createDanmaku(1) ?: return

        danmakuContext.setDanmakuTransparency(1 - opacity / 100f)

        danmakuContext.setDanmakuStyle(2, 3f)

        // Removes tokens such as [emot:abc], made of word characters inside the brackets, from the
        // shown text.
        danmaku.text = messageContent.replace(Regex("\\[emot:\\w+\\]"), "")
        // The time is set on the view's clock: with currentTime 5000, the default delay 800 and
        // time 0, the item is due at 5800.
        danmaku.time = danmakuView!!.currentTime + delay + time
        danmaku.textShadowColor = 0x3a3b42
        // The default -1 is 0xFFFFFFFF, which is opaque white, the same color whitelisted in the
        // constructor.
        danmaku.textColor = type

        // The default textScale of 40 adds 40% of danmu_text_scale to danmu_text_small.
        danmaku.textSize = getDimension(R.dimen.danmu_text_small) + getDimension(R.dimen.danmu_text_scale) * textScale / 100f

        if (highlight) {
            danmaku.borderColor = Color.argb(255, 152, 245, 255)
        }

        danmakuView!!.addDanmaku(danmaku)
    }

    fun pause() {
        danmakuView?.pause()
    }

    fun release() {
        danmakuView?.pause()
        danmakuView?.clear()
        danmakuView?.release()
        danmakuView?.setVisibility(View.GONE)
        // This removes every child of root, not only the danmaku view.
        root?.removeAllViews()
        // After this line, addDanmaku returns early, and pause, resume, restart and the view calls
        // in setVisible do nothing.
        danmakuView = null
    }

    fun resume() {
        danmakuView?.resume()
    }

    fun restart() {
        pause()
        danmakuView?.restart()
    }

    fun setVisible(visible: Boolean) {
        if (AppSettings.selectedIndex == 0) {//关闭弹幕功能
            return
        }

        danmakuContext.setDanmakuTransparency(1 - opacity / 100f)

        // Opacity is re-applied first, and both branches pause the view before showing or hiding
        // it.
        if (visible) {
            danmakuView?.setVisibility(View.VISIBLE)
            danmakuView?.pause()
            danmakuView?.show()
        } else {
            danmakuView?.setVisibility(View.INVISIBLE)
            danmakuView?.pause()
            danmakuView?.hide()
        }
    }

    fun setOpacity(opacity: Int) {
        this.opacity = opacity
    }

    fun setTextScale(textScale: Int) {
        this.textScale = textScale
    }

    fun setLayoutMode(mode: Int) {
        if (layoutMode == mode) return

        layoutMode = mode
        val layoutParams = danmakuView?.layoutParams
        val params = layoutParams as? FrameLayout.LayoutParams

        when (layoutMode) {
            // Mode 1 reserves half of getDeviceWidth() at the bottom, for example 960 for a width
            // of 1920. Mode 2 moves that margin to the top. Any other mode restores
            // 30.toRoundedInt() on both sides.
            1 -> params?.setMargins(
                0, 30.toRoundedInt(),
                0,
                getDeviceWidth() / 2
            )
            2 -> params?.setMargins(
                0, getDeviceWidth() / 2,
                0,
                30.toRoundedInt()
            )
            else -> params?.setMargins(0, 30.toRoundedInt(), 0, 30.toRoundedInt())
        }

        // Asks root to lay out again so the changed margins take effect.
        root?.requestLayout()
    }
}
