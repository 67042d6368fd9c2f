/*
 * Drives a loading overlay whose root starts hidden. Each show method makes the root visible,
 * starts the spinner and fills the title, subtitle and background for the loading, coming-soon or
 * download-speed state. hide makes the root gone and stops the spin. Every view access is
 * null-safe, so a null root or a missing child turns the calls into no-ops. The animating flag
 * keeps repeated show calls from restarting the rotation, and hide resets it.
 */
package com.evmeto.xl.douyutv.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.evmeto.xl.douyutv.R

class PlayerLoadingView(private val root: ViewGroup?) {
    private var animating = false
    private val spinner: ImageView? = root?.findViewById(R.id.image)

    init {
        root?.visibility = View.GONE
    }

    private val titleText: TextView? = root?.findViewById(R.id.text)
    private val subtitleText: TextView? = root?.findViewById(R.id.text2)


    private fun startSpin() {
        root?.visibility = View.VISIBLE
        spin(spinner)
    }

    fun hide() {
        root?.visibility = View.GONE
        spinner?.clearAnimation()
        animating = false
    }

    val isShowing: Boolean
        get() = root != null && root.visibility == View.VISIBLE

    fun spin(view: View?) {
        // animating becomes true only once the animation starts, and only hide or setAnimating
        // clears it.
        if (animating) {
            return
        }
        // 36000 degrees over 80000 ms is 100 turns at 800 ms each, around the view's center. Since
        // 36000 is a multiple of 360, each RESTART lands on the same angle.
        val rotation = RotateAnimation(
                0.0f,
                360.0f * 100,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        )
        view?.animation = rotation
        rotation.duration = 800 * 100.toLong()
        rotation.repeatCount = Animation.INFINITE
        rotation.repeatMode = Animation.RESTART
        // The identity function keeps the rotation speed constant.
        rotation.interpolator = Interpolator { it }
        //set listener to continue drawing
        rotation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                setAnimating(true)
            }

            override fun onAnimationRepeat(animation: Animation) {
                setAnimating(true)

            }

            override fun onAnimationEnd(animation: Animation) {
                // This call returns at once while animating is still true.
                spin(view)
            }
        })
        view?.startAnimation(rotation)
    }

    fun setAnimating(value: Boolean) {
        animating = value
    }

    fun showLoading(dark: Boolean) {
        startSpin()
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleText?.setTextColor(Color.parseColor("#FFA2A2A2"))
        titleText?.setText("正在加载 ...")
        subtitleText?.visibility = View.GONE
        // dark gives opaque black; otherwise alpha is 0xBF, about 75 percent opacity.
        root?.setBackgroundColor(if (dark) 0xFF000000.toInt() else 0xBF000000.toInt())
    }

    fun showComingSoon(message: String?) {
        startSpin()
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleText?.setTextColor(Color.parseColor("#FFA2A2A2"))
        titleText?.setText("即将播放")
        subtitleText?.visibility = View.VISIBLE
        subtitleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        subtitleText?.setTextColor(Color.parseColor("#FFFFFFFF"))
        subtitleText?.setText(message ?: "")
        root?.setBackgroundColor(0xFF000000.toInt())
    }

    @SuppressLint("SetTextI18n")
    fun showSpeed(totalSpeed: Int) {
        startSpin()
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleText?.setTextColor(Color.parseColor("#FFFFFFFF"))
        // For 512 the title reads " 512 KB/s", with a leading space.
        titleText?.setText(" " + totalSpeed + " KB/s")
        subtitleText?.visibility = View.VISIBLE
        subtitleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        subtitleText?.setTextColor(Color.parseColor("#FFA2A2A2"))
        subtitleText?.setText("若播放异常 , 请切换清晰度")
        root?.setBackgroundColor(0xBF000000.toInt())
    }
}
