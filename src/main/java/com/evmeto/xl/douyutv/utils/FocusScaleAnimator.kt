/*
 * Animates a view between its unfocused and focused looks by driving one focus level between 0 and
 * 1. Each level scales the view and sets its leanback shadow focus level, and when dimmed it also
 * sets the dimmer's overlay color. The view is styled through its own ShadowOverlayContainer
 * methods if it is one, and otherwise through ShadowOverlayHelper's non-wrapper setters. animateTo
 * cancels any running animation, then either jumps straight to the target or starts the
 * TimeAnimator, whose onTimeUpdate moves the level toward the target over durationMs.
 */
package com.evmeto.xl.douyutv.utils

import android.animation.TimeAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.leanback.graphics.ColorOverlayDimmer
import androidx.leanback.widget.ShadowOverlayContainer
import androidx.leanback.widget.ShadowOverlayHelper

class FocusScaleAnimator(
    private val view: View,
    scale: Float,
    dimmed: Boolean,
    private val durationMs: Int
) :
    TimeAnimator.TimeListener {
    private val animator: TimeAnimator
    private val interpolator: AccelerateDecelerateInterpolator
    private var focusLevel: Float = 0f
    private val scadeDelta: Float
    private var startLevel: Float = 0f
    private var levelDelta: Float = 0f
    private var shadowContainer: ShadowOverlayContainer? = null
    private val dimmer: ColorOverlayDimmer?

    init {
        if (view is ShadowOverlayContainer) {
            shadowContainer = view
        }
        // Scale is 1 + scadeDelta * level, so with scale 1.1 a level of 0.5 gives 1.05.
        scadeDelta = scale - 1f
        animator = TimeAnimator()
        interpolator = AccelerateDecelerateInterpolator()
        if (dimmed) dimmer = ColorOverlayDimmer.createDefault(view.context)
        else dimmer = null
        animator.setTimeListener(this)
    }

    private fun setFocusLevel(level: Float) {
        focusLevel = level
        val scale = 1f + scadeDelta * level
        view.setScaleX(scale)
        view.setScaleY(scale)
        if (shadowContainer != null) {
            shadowContainer!!.setShadowFocusLevel(level)
        } else {
            ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(view, level)
        }
        if (dimmer != null) {
            // The dimmer's paint color for this level becomes the view's overlay color.
            dimmer.setActiveLevel(level)
            val color: Int = dimmer.getPaint().getColor()
            if (shadowContainer != null) {
                shadowContainer!!.setOverlayColor(color)
            } else {
                ShadowOverlayHelper.setNoneWrapperOverlayColor(view, color)
            }
        }
    }

    fun animateTo(focused: Boolean, immediate: Boolean) {
        cancelAnimation()
        val endLevel: Float = if (focused) 1f else 0f

        if (immediate) {
            setFocusLevel(endLevel)
        } else if (focusLevel != endLevel) {
            startLevel = focusLevel
            levelDelta = endLevel - startLevel
            animator.start()
        }
    }

    fun cancelAnimation() {
        animator.end()
    }

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        var fraction: Float

        // Once totalTime reaches durationMs, the fraction is clamped at 1 and the animator stops.
        // Before that, with durationMs 150 and totalTime 75, the fraction is 0.5 before
        // interpolation.
        if (totalTime >= durationMs) {
            fraction = 1f
            animator.end()
        } else {
            fraction = (totalTime.toDouble() / durationMs).toFloat()
        }
        fraction = interpolator.getInterpolation(fraction)
        setFocusLevel(startLevel + fraction * levelDelta)
    }
}
