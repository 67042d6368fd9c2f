/*
 * Binds a bottom panel of danmu settings to one DanmuSettingsListener: an on/off toggle, a display
 * mode, and two 0 to 100 sliders for opacity and speed. User changes on the widgets become
 * listener calls. The set methods push saved state into the same widgets, so a RadioGroup.check
 * also reaches the listener. show and hide slide bottomView by translationY over 300 ms and keep
 * the visible flag, which decides whether root is hidden when the slide-out ends. Root may be
 * null, and every view access allows for that.
 */
package com.evmeto.xl.douyutv.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.annotation.DimenRes
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.extension.WeakProperty
import com.evmeto.xl.douyutv.extension.logDebug
import com.evmeto.xl.douyutv.widget.PlayerSeekBar

class PlayerSettingsPanel(viewGroup: ViewGroup) {
    /*
    * 相关root字段
    * */
    private val root by WeakProperty(viewGroup)
    /**
     * Child views are looked up once here, so they stay null if root is null at construction.
     */
    private val bottomView: View? = root?.findViewById(R.id.bottomView)

    /*
    * 弹幕View视图
    * */
    private val danmuToggleGroup: RadioGroup? = root?.findViewById(R.id.danmuToggleGroup) // 弹幕开关
    private val danmuModeGroup: RadioGroup? = root?.findViewById(R.id.danmuModeGroup)
    private val opacitySeekBar: PlayerSeekBar? = root?.findViewById(R.id.opacitySeekBar)
    private val speedSeekBar: PlayerSeekBar? = root?.findViewById(R.id.speedSeekBar)


    /**
     * Until setListener runs, every change is dropped.
     */
    private var listener: DanmuSettingsListener? = null
    /**
     * Tracks the last show or hide call, not where the slide animation is.
     */
    private var visible = false


    init {
        root?.visibility = View.GONE
        danmuToggleGroup?.setOnCheckedChangeListener { group, checkedId ->
            if (!group.isCheckedOrNone(checkedId)) {
                return@setOnCheckedChangeListener
            }
            logDebug("dev", "setOnCheckedChangeListener checkedId " + checkedId)

            // Any id but danmuOpen, including NO_ID, reports the toggle as off.
            val danmuIsOn = checkedId == R.id.danmuOpen
            listener?.onDanmuVisibilityChanged(danmuIsOn)
        }
        danmuModeGroup?.setOnCheckedChangeListener { group, checkedId ->
            val position = when (checkedId) {
                R.id.scroll -> {
                    0
                }
                R.id.bottom -> {
                    1
                }
                R.id.top -> {
                    2
                }
                else -> -1
            }
            listener?.onDanmuModeChanged(position)
        }

        opacitySeekBar?.disableKeyHandling()
        speedSeekBar?.disableKeyHandling()

        // With max 100 and a step of 10, ten key presses cross the whole range.
        opacitySeekBar?.setKeyProgressIncrement(10)
        speedSeekBar?.setKeyProgressIncrement(10)
        opacitySeekBar?.setMax(100)
        speedSeekBar?.setMax(100)
        opacitySeekBar?.setOnSeekBarChangeListener(object :
                PlayerSeekBar.OnKeyListener {
            override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
                return super.onKey(keyCode, event)
            }

            // Progress is forwarded without checking fromUser.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.onOpacityChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                super.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                super.onStopTrackingTouch(seekBar)
            }

        })
        speedSeekBar?.setOnSeekBarChangeListener(object : PlayerSeekBar.OnKeyListener {
            override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
                return super.onKey(keyCode, event)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.onSpeedChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                super.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                super.onStopTrackingTouch(seekBar)
            }
        })


    }

    /**
     * Returns true when no id is given, when the id is not a RadioButton, or when that button is
     * checked.
     */
    private fun RadioGroup.isCheckedOrNone(checkedId: Int): Boolean {
        if (checkedId != View.NO_ID) {
            val view = findViewById<View>(checkedId)
            if (view is RadioButton) {
                return view.isChecked
            }
        }
        return true

    }

    private fun getDimenOffset(@DimenRes id: Int): Int {
        // Returns a pixel offset from the application's resources, with the fraction dropped.
        return TVApplication.getAppInstance().resources.getDimensionPixelOffset(id)
    }

    fun hide() {
        visible = false
        bottomView?.also {
            // The view is already at rest, so nothing animates and root visibility is left as it
            // is.
            if (it.translationY == 0f) {
                return
            }
            val offset = 0f
            val animation = ObjectAnimator.ofFloat(it, "translationY", offset)
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // A show call during the slide sets visible back to true, which keeps root on
                    // screen.
                    if (!visible) {
                        root?.visibility = View.GONE
                    }

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })

            animation.interpolator = SmoothStepInterpolator()
            animation.duration = 300
            animation.start()

        }
    }


    fun isVisible(): Boolean {
        return visible
    }

    fun setSpeedProgress(progress: Int) {
        speedSeekBar?.setProgress(progress)
    }

    fun setDanmuOn(on: Boolean) {
        danmuToggleGroup?.check(if (on) R.id.danmuOpen else R.id.danmuClose)
    }

    fun setDanmuMode(mode: Int) {
        // 1 selects bottom, 2 selects top, and any other value, such as -1, selects scroll.
        val id = when (mode) {
            1 -> {
                R.id.bottom
            }
            2 -> {
                R.id.top
            }
            else -> {
                R.id.scroll
            }
        }
        danmuModeGroup?.check(id)
    }

    fun setOpacityProgress(progress: Int) {
        opacitySeekBar?.setProgress(progress)
    }

    fun setListener(danmuSettingsListener: DanmuSettingsListener) {
        this.listener = danmuSettingsListener
    }

    fun show() {
        visible = true
        root?.visibility = View.VISIBLE
        val offsetY = getDimenOffset(R.dimen.danmu_settings_height)

        bottomView?.also { view ->
            if (view.translationY == -offsetY.toFloat()) {

                return
            }
            (view.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = -offsetY

            ObjectAnimator.ofFloat(view, "translationY", -offsetY.toFloat()).also { animation ->
                animation.interpolator = SmoothStepInterpolator()
                animation.duration = 300
                animation.start()
            }
        }


    }

    fun toggleDanmu() {
        // Anything but danmuOpen, including no selection, switches to open; check then fires the
        // toggle listener.
        if (danmuToggleGroup?.checkedRadioButtonId == R.id.danmuOpen) {
            logDebug("dev", "danmuToggleGroup?.check(R.id.danmuClose)")
            danmuToggleGroup?.check(R.id.danmuClose)
        } else {
            logDebug("dev", " danmuToggleGroup?.check(R.id.danmuOpen)")
            danmuToggleGroup?.check(R.id.danmuOpen)
        }
    }

    /**
     * Modes arrive as 0, 1, 2 or -1, and opacity and speed arrive as slider progress.
     */
    interface DanmuSettingsListener {
        fun onSpeedChanged(speed: Int)

        fun onDanmuVisibilityChanged(visible: Boolean)

        fun onDanmuModeChanged(mode: Int)

        fun onOpacityChanged(opacity: Int)
    }

}
