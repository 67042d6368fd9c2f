/*
 * Runs a player overlay on a weakly held root view. It fades the root in and out and hides it
 * again after five seconds without a focus change. It slides a settings panel between translationY
 * 0 and a negative offset, depending on whether focus sits on the control container or elsewhere
 * in the panel. The offset comes from applyLayout, from which of the top and bottom panels are
 * visible. Subclasses hook in through onShow and onHide and toggle the panels with setTopVisible
 * and setBottomVisible.
 */
package com.evmeto.xl.douyutv.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.PlayerHistoryAdapter
import com.evmeto.xl.douyutv.adapter.PlayerRecommendAdapter
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.extension.WeakProperty
import com.evmeto.xl.douyutv.extension.logDebug
import com.evmeto.xl.douyutv.widget.PlayerSeekBar

abstract class PlayerSettingsAnimView(viewGroup: ViewGroup) : ValueAnimator.AnimatorUpdateListener {
    companion object {
        private const val TAG: String = "PlayerSettingsAnimView"
    }

    /**
     * Together with topVisible this decides translationOffset in applyLayout, so change them only
     * through the setters, which re-run the layout.
     */
    private var bottomVisible: Boolean = false
    /**
     * Last state passed to updateFocusState. It is set to true at the end of init, so the first
     * time focus lands on the control container the panel slides to its offset.
     */
    private var focusInPanel: Boolean = false
    private val hideRunnable: Runnable
    protected val historyGrid: HorizontalGridView?
    private var bottomBar: ViewGroup? = null
    private var controlContainer: ViewGroup? = null
    private var maskView: View? = null
    private var overlayView: View? = null
    protected val primaryLabel: TextView?
    protected val recommendGrid: HorizontalGridView?
    private val animDuration: Long = 150
    /**
     * Only a weak reference to the view group is kept, so root can turn null later; every use of
     * it goes through ?. for that reason.
     */
    private val viewGroupHolder: WeakProperty<ViewGroup> = WeakProperty(viewGroup)
    protected val root: ViewGroup? by viewGroupHolder
    protected val seekBar: PlayerSeekBar?
    private var settingsPanel: ViewGroup? = null

    protected val secondaryLabel: TextView?
    private var shown: Boolean = false
    protected val subtitleView: TextView?
    protected val titleView: TextView?
    private var topPanel: LinearLayout? = null
    private var bottomPanel: LinearLayout? = null
    private var topVisible: Boolean = false
    /**
     * Zero when the bottom panel is hidden, otherwise negative. It is both the panel's collapsed
     * translationY and the divisor for label alpha in onAnimationUpdate.
     */
    private var translationOffset: Int = 0

    init {
        hideRunnable = Runnable { this.hide() }
        seekBar = root?.findViewById<PlayerSeekBar?>(R.id.sb)
        titleView = root?.findViewById<TextView?>(R.id.title)
        subtitleView = root?.findViewById<TextView?>(R.id.subtitle)
        historyGrid = root?.findViewById<HorizontalGridView?>(R.id.history)
        recommendGrid = root?.findViewById<HorizontalGridView?>(R.id.recommend)
        root?.setVisibility(View.GONE)
        root?.setBackgroundColor(Color.argb(100, 0, 0, 0))
        // Runs before the panel views below are looked up, so only the offset is computed here
        applyLayout()
        if (Build.VERSION.SDK_INT >= 21) {
            seekBar?.setSplitTrack(false)
        }
        historyGrid?.setWindowAlignment(3)
        historyGrid?.setAdapter(PlayerHistoryAdapter())
        recommendGrid?.setWindowAlignment(3)
        recommendGrid?.setAdapter(PlayerRecommendAdapter())
        // Every focus change re-evaluates the panel position and restarts the five-second
        // auto-hide, so the overlay stays up while the user is navigating.
        root?.viewTreeObserver?.addOnGlobalFocusChangeListener { oldFocus: View?, newFocus: View? ->
            logDebug(TAG, "oldFocus: $oldFocus   newFocus: $newFocus")
            // True when the focused child of the settings panel is anything other than the control
            // container, and that slides the panel to translationY 0.
            this.updateFocusState(settingsPanel?.focusedChild != controlContainer)
            scheduleHide()
        }
        settingsPanel = root?.findViewById<ViewGroup?>(R.id.player_settings_panel)
        topPanel = root?.findViewById<LinearLayout?>(R.id.top_panel)
        bottomPanel = root?.findViewById<LinearLayout?>(R.id.bottom_panel)
        controlContainer = root?.findViewById<ViewGroup?>(R.id.control_container)
        bottomBar = root?.findViewById<ViewGroup?>(R.id.bottom_bar)
        primaryLabel = root?.findViewById<TextView?>(R.id.label_primary)
        secondaryLabel = root?.findViewById<TextView?>(R.id.label_secondary)
        maskView = root?.findViewById<View?>(R.id.player_mask)
        overlayView = root?.findViewById<View?>(R.id.bottom_fade_gradient)
        focusInPanel = true
    }

    /**
     * Slides the panel to translationOffset, and is skipped if it is already there. While it runs,
     * onAnimationUpdate fades the labels. On end the alphas are pinned to their final values, so
     * rounding in the per-frame ratio leaves no half-faded view.
     */
    private fun animateHidePanel() {
        val h = translationOffset
        if (settingsPanel != null && settingsPanel!!.translationY != h.toFloat()) {
            val bottomAnim = ObjectAnimator.ofFloat(settingsPanel, "translationY", h.toFloat())
            bottomAnim.addUpdateListener(this)
            bottomAnim.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        primaryLabel?.alpha = 1.0f
                        secondaryLabel?.alpha = 1.0f
                        overlayView?.alpha = 1.0f
                        bottomBar?.setAlpha(.0f)
                        maskView?.setAlpha(.0f)
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                },
            )
            bottomAnim.setInterpolator(SmoothStepInterpolator())
            bottomAnim.setDuration(animDuration)
            bottomAnim.start()
        }
    }

    /**
     * Mirror of animateHidePanel towards translationY 0, pinning the alphas the other way on end.
     * Unlike the hide path it sets no interpolator, so it uses the animator's default.
     */
    private fun animateShowPanel() {
        if (settingsPanel != null && settingsPanel!!.translationY != 0f) {
            val topAnim = ObjectAnimator.ofFloat(settingsPanel, "translationY", 0f)
            topAnim.addUpdateListener(this)
            topAnim.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        primaryLabel?.alpha = .0f
                        secondaryLabel?.alpha = .0f
                        overlayView?.alpha = .0f
                        bottomBar?.setAlpha(1.0f)
                        maskView?.setAlpha(1.0f)
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                },
            )
            topAnim.setDuration(animDuration)
            topAnim.start()
        }
    }

    private fun cancelHide() {
        root?.removeCallbacks(hideRunnable)
    }

    /**
     * Animates only when the state flips, so repeated focus moves within the same region cause no
     * new animation.
     */
    private fun updateFocusState(showPanelInternal: Boolean) {
        if (showPanelInternal != focusInPanel) {
            if (showPanelInternal) {
                animateShowPanel()
            } else {
                animateHidePanel()
            }
        }
        focusInPanel = showPanelInternal
    }

    /**
     * The root becomes VISIBLE before the fade starts from alpha 0. onShow runs here, so the
     * auto-hide timer starts as soon as the overlay appears.
     */
    fun show() {
        shown = true
        root?.setVisibility(View.VISIBLE)
        onShow()
        root?.setAlpha(.0f)
        root?.animate()?.alpha(1.0f)?.setDuration(150)?.setListener(
            object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    root?.setAlpha(1.0f)
                    root?.setVisibility(View.VISIBLE)
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            },
        )?.setInterpolator(SmoothStepInterpolator())?.start()
    }

    /**
     * The root stays VISIBLE during the 150 ms fade and becomes GONE only in onAnimationEnd.
     * onHide runs first and cancels any pending auto-hide.
     */
    fun hide() {
        shown = false
        onHide()
        root?.setAlpha(1.0f)
        root?.animate()?.alpha(.0f)?.setDuration(150)?.setListener(
            object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    root?.setVisibility(View.GONE)
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            },
        )?.setInterpolator(SmoothStepInterpolator())?.start()
    }

    val appResources: Resources
        get() {
            return TVApplication.instance.resources
        }

    /**
     * Hypothetical example: with a bottom panel height of 120 px and a control margin of 20 px,
     * the offset is -140. If the top panel is hidden and the without-top margin is 30 px, it
     * becomes -110. The control container's bottom margin takes that same negative value.
     */
    fun applyLayout() {
        topPanel?.setVisibility(if (topVisible) View.VISIBLE else View.GONE)
        bottomPanel?.setVisibility(if (bottomVisible) View.VISIBLE else View.GONE)

        var translationOffset = 0
        if (bottomVisible) {
            translationOffset =
                -(appResources.getDimensionPixelOffset(R.dimen.player_bottom_panel_height) + appResources.getDimensionPixelOffset(
                    R.dimen.player_control_margin,
                ))
            if (!topVisible) {
                translationOffset += appResources.getDimensionPixelOffset(R.dimen.player_control_margin_without_top)
            }
        }
        this.translationOffset = translationOffset
        val relativeLayoutParams = controlContainer?.getLayoutParams() as? RelativeLayout.LayoutParams
        relativeLayoutParams?.bottomMargin = this.translationOffset
        val lp = bottomBar?.getLayoutParams() as? RelativeLayout.LayoutParams
        // The fade bar's bottom margin uses one dimension when either panel is visible and another
        // when both are hidden.
        if (topVisible || bottomVisible) {
            lp?.bottomMargin = appResources.getDimensionPixelOffset(R.dimen.player_bottom_panel_fade_bar)
        } else {
            lp?.bottomMargin = appResources.getDimensionPixelOffset(R.dimen.player_bottom_panel_fade_bottom)
        }
    }

    val isShown: Boolean
        get() = shown

    /**
     * Overrides that skip the super call leave the auto-hide callback pending.
     */
    open fun onHide() {
        cancelHide()
    }

    open fun onShow() {
        scheduleHide()
    }

    /**
     * Removing first keeps at most one pending hide, so each call pushes the deadline back to 5000
     * ms from now.
     */
    fun scheduleHide() {
        root?.removeCallbacks(hideRunnable)
        root?.postDelayed(hideRunnable, 5000)
    }

    /**
     * Re-applies the layout only when the value actually changes.
     */
    protected fun setTopVisible(visible: Boolean) {
        val oldVisible = topVisible
        topVisible = visible
        if (oldVisible != visible) {
            topPanel?.setVisibility(if (topVisible) View.VISIBLE else View.GONE)
            applyLayout()
        }
    }

    protected fun setBottomVisible(visible: Boolean) {
        val oldVisible = bottomVisible
        bottomVisible = visible
        if (oldVisible != visible) {
            bottomPanel?.setVisibility(if (bottomVisible) View.VISIBLE else View.GONE)
            applyLayout()
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val h = translationOffset.toFloat()
        if (settingsPanel != null) {
            // Labels fade in proportion to how far the panel has moved towards its offset
            val alpha = (settingsPanel!!.translationY / h)
            primaryLabel?.alpha = alpha
            secondaryLabel?.alpha = alpha
            bottomBar?.setAlpha(1 - alpha)
        }
    }
}
