package com.evmeto.xl.douyutv.utils

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.evmeto.tv.danmuku.danmaku.model.android.DanmakuContext
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.extension.WeakProperty
import com.evmeto.xl.douyutv.extension.getDeviceWidth
import com.evmeto.xl.douyutv.extension.getDimension2
import com.evmeto.xl.douyutv.extension.toRoundedInt
import com.evmeto.xl.douyutv.extension.trimSide
import f.b.d.a.a.c
import f.b.d.a.b.a.d_2
import f.b.d.a.b.a.j
import f.b.d.a.c.b

class DanmakuController(frameLayout: FrameLayout) {

    private var layoutMode: Int = 0

    private var opacity: Int = 0

    private var textScale: Int = 40

    private var danmakuView: b? = null

    private lateinit var danmakuContext: DanmakuContext

    private val root: FrameLayout? by WeakProperty(frameLayout)

    init {
        danmakuView = if (root?.context != null) b(root?.context) else null

        root?.addView(danmakuView)

        danmakuContext = DanmakuContext.a()

        val layoutParams = danmakuView?.layoutParams
        val params = layoutParams as? FrameLayout.LayoutParams
        params?.setMargins(0, 30.toRoundedInt(), 0, 30.toRoundedInt())

        val maxLinesPair = HashMap<Int, Boolean>()
        maxLinesPair[1] = true
        danmakuContext.apply {
            r(1 - opacity / 100f)
            n(maxLinesPair)
            s(true)
            p(10)
            w(Color.WHITE)
            x(1.2f)
        }

        val refreshInterval = AppSettings.refreshInterval

        danmakuContext.b(true)
        danmakuContext.v(refreshInterval)//发射间隔

        danmakuView?.w(false)
        danmakuView?.e(false)
        danmakuView?.setCallback(createCallback())
        danmakuView?.o(createParser(), danmakuContext)
        danmakuView?.setVisibility(View.VISIBLE)
    }

    private fun createParser(): f.b.d.a.b.b.a {
        return object : f.b.d.a.b.b.a() {
            override fun c(): j {
                return com.evmeto.tv.danmuku.danmaku.model.android.b()
            }
        }
    }

    private fun createCallback(): c.d_2 {
        return object : c.d_2 {
            override fun a(timer: d_2) {

            }

            override fun b() {
                danmakuView?.x()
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
            danmakuContext.n.b(1) ?: return

        danmakuContext.r(1 - opacity / 100f)

        danmakuContext.q(2, 3f)

        danmaku.d = messageContent.replace(Regex("\\[emot:\\w+\\]"), "")
        danmaku.c = danmakuView!!.currentTime + delay + time
        danmaku.i = 0x3a3b42
        danmaku.f_4 = type

        danmaku.k = R.dimen.danmu_text_small.getDimension2() + 2131101378.getDimension2() * textScale / 100f

        if (highlight) {
            danmaku.l = Color.argb(255, 152, 245, 255)
        }

        danmakuView!!.d(danmaku)
    }

    fun pause() {
        danmakuView?.q()
    }

    fun release() {
        danmakuView?.q()
        danmakuView?.r()
        danmakuView?.p()
        danmakuView?.setVisibility(View.GONE)
        root?.removeAllViews()
        danmakuView = null
    }

    fun resume() {
        danmakuView?.l()
    }

    fun restart() {
        pause()
        danmakuView?.t()
    }

    fun setVisible(visible: Boolean) {
        if (AppSettings.selectedIndex == 0) {//关闭弹幕功能
            return
        }

        danmakuContext.r(1 - opacity / 100f)

        if (visible) {
            danmakuView?.setVisibility(View.VISIBLE)
            danmakuView?.q()
            danmakuView?.u()
        } else {
            danmakuView?.setVisibility(View.INVISIBLE)
            danmakuView?.q()
            danmakuView?.h()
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

        root?.requestLayout()
    }
}
