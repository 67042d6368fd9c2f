/*
 * Base for a player overlay that fades its root in and out and slides a bottom bar as focus moves.
 * show and hide animate the root's alpha over 150 ms, and hide sets it to GONE only when the fade
 * ends. A global focus listener compares the bar's focused child with the focus container and,
 * when the result changes, slides the bar to translationY 0 or to bottomOffset. This instance also
 * listens to each slide animation's updates, turning the translation into a progress value that
 * dims the fading view and is passed to onSlideProgress. Subclasses supply bottomOffset and the
 * onSlideProgress, onShown and onHidden callbacks.
 */
package com.evmeto.xl.douyutv.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.extension.WeakProperty

/**
 * 滑动浮层
 */
abstract class SlidingOverlay(viewGroup: ViewGroup) : ValueAnimator.AnimatorUpdateListener {
    /**
     * root is nullable, so every use goes through ?. and is skipped when it is null.
     */
    protected val root: ViewGroup? by WeakProperty(viewGroup)

    //底部工具栏
    private val bottomBar = root?.findViewById<ViewGroup>(R.id.vb_fadeView)

    //焦点所在容器
    private val focusContainer = root?.findViewById<ViewGroup>(R.id.sl_panelRoot)

    //浮层
    private val fadeView = root?.findViewById<ViewGroup>(R.id.fll_fadingView)

    //背景浮层
    private val overlayView = root?.findViewById<View>(R.id.v_overlay)

    //标题
    private val headerView = root?.findViewById<View>(R.id.ll_videoInfo)

    //工具栏偏移量
    abstract val bottomOffset: Int

    /**
     * This is never set to true in this class, so updateMargins always uses the portrait fading
     * height.
     */
    private var isLandscape = false

    private val animDuration = 150L

    /**
     * This starts as true, so the first focus change that puts focus inside focusContainer slides
     * the bar out, while any other first change does nothing.
     */
    private var lastFocusState = true
    private var isVisible = false

    private val hideRunnable: Runnable = Runnable {
        hide()
    }

    /**
     * The view lookups above are declared before this block, so they are already set here.
     * updateMargins reads the abstract bottomOffset during construction, before the subclass's own
     * initializers run, so an override must not rely on subclass fields.
     */
    init {
        this.root?.visibility = View.GONE
        updateMargins()
        // With focus in focusContainer, the argument is false and the bar slides to bottomOffset.
        // Anywhere else, including outside bottomBar where focusedChild is null, it is true and
        // the bar slides back to 0. Every focus change also removes a pending hideRunnable.
        this.root?.viewTreeObserver?.addOnGlobalFocusChangeListener { _, _ ->
            // 焦点离开容器时收起工具栏，回到容器时展开
            setFocusedState(bottomBar?.focusedChild != focusContainer)
            cancelPendingHide()
        }
    }

    abstract fun onSlideProgress(progress: Float)

    abstract fun onHidden()

    abstract fun onShown()

    /**
     * Both open hooks remove any posted hideRunnable, so an override should call super to keep
     * that behaviour.
     */
    open fun onShow() {
        cancelPendingHide()
    }

    open fun onHide() {
        clearPendingHide()
    }

    fun isVisible() = isVisible

    private fun cancelPendingHide() {
        root?.removeCallbacks(hideRunnable)
    }

    private fun clearPendingHide() {
        root?.removeCallbacks(hideRunnable)
    }

    protected fun getDimenOffset(@DimenRes dimen: Int): Int {
        return TVApplication.getAppInstance().resources.getDimensionPixelOffset(dimen)
    }

    private fun setFocusedState(focused: Boolean) {
        // An animation starts only when the state differs from lastFocusState, so repeated focus
        // moves on the same side start nothing new.
        if (focused != lastFocusState) {
            if (focused) {
                animateIn()
            } else {
                animateOut()
            }
        }
        lastFocusState = focused
    }

    private fun animateOut() {
        bottomBar?.let { bottomBar ->
            val offset = bottomOffset
            // No animation runs when the bar already sits at bottomOffset, so onHidden and the
            // alpha resets happen only after a real slide.
            if(bottomBar.translationY!=offset.toFloat()) {
                val translate = ObjectAnimator.ofFloat(bottomBar, "translationY", offset.toFloat())
                translate.addUpdateListener(this)
                translate.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // When the slide-out ends, the header becomes opaque, and the fading and
                        // background layers become transparent.
                        onHidden()
                        headerView?.alpha = 1f
                        fadeView?.alpha = 0f
                        overlayView?.alpha = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                // Only the slide-out sets SmoothStepInterpolator. animateIn keeps the animator's
                // default interpolator.
                translate.interpolator = SmoothStepInterpolator()
                translate.duration = animDuration
                translate.start()
            }
        }
    }

    private fun animateIn() {
        bottomBar?.let { bottomBar ->
            if(bottomBar.translationY!=0f) {
                val translate = ObjectAnimator.ofFloat(bottomBar, "translationY", 0f)
                translate.addUpdateListener(this)
                translate.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // When the slide-in ends, it mirrors the slide-out: the header is hidden,
                        // the fading and background layers are shown, and then onShown runs.
                        headerView?.alpha = 0f
                        fadeView?.alpha = 1f
                        overlayView?.alpha=1f
                        onShown()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                translate.duration = animDuration
                translate.start()
            }
        }
    }

    /**
     * focusContainer's bottom margin uses the same bottomOffset as the slide-out target. If a
     * view's params are not RelativeLayout params, the safe cast makes that assignment a no-op.
     */
    private fun updateMargins() {
        (focusContainer?.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = bottomOffset
        (fadeView?.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = if (isLandscape) {
            getDimenOffset(R.dimen.fading_height_landscape)
        } else {
            getDimenOffset(R.dimen.fading_height_portrait)
        }
    }

    fun hide(){
        isVisible = false
        onHide()
        // Alpha is forced to 1 first, so the fade always starts fully opaque even if show's fade
        // was still running. Visibility becomes GONE only in onAnimationEnd.
        root?.alpha = 1f
        root?.animate()?.alpha(0f)?.setDuration(150)?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                root?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
            ?.setInterpolator(SmoothStepInterpolator())
            ?.start()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        bottomBar?.let {
            // animatedValue is the current translationY, so progress runs from 0 at the shown
            // position to 1 at bottomOffset. For example, with bottomOffset 100 and translationY
            // 25, progress is 0.25 and the fadeView alpha is 0.75.
            val progress = animation.animatedValue as Float / bottomOffset
            fadeView?.alpha=1-progress
            onSlideProgress(progress)
        }
    }

    fun show(){
        isVisible = true
        // VISIBLE is set before the fade so the alpha animation can be seen, and alpha starts at 0
        // so the root fades in from transparent.
        root?.visibility = View.VISIBLE
        onShow()
        root?.alpha = 0f
        root?.animate()?.alpha(1f)?.setDuration(150)?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Full alpha and VISIBLE are set again when the fade finishes.
                root?.alpha = 1f
                root?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
            ?.setInterpolator(SmoothStepInterpolator())
            ?.start()
    }
}
