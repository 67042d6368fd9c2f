/*
 * Swaps a tip container between three overlays (loading, error and empty) inside a grid fragment,
 * using the base's visible, paused and resumed flags to record which one is shown. Each mark
 * method returns early if its own flag is already set and clears the loading state when switching
 * away from it. It then inflates its view once and reuses it later, detaches that view from any
 * old parent, empties the container and adds the view. The loading path also starts a rotation
 * animation that is cached on the image view. initView replaces only the grid's top padding after
 * the base has built the view holder.
 */
package com.evmeto.xl.douyutv.base

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.evmeto.xl.douyutv.R

abstract class WizardGridLazyFragment<P : Any> : BaseGridLazyFragment<P>() {
    // Puts the error view into the tip container
    override fun markPaused() {
        // Calling again while the error is already shown does nothing, so the view is not
        // re-added.
        if (paused) {
            return
        }
        if (visible) {
            // The loading view has to be torn down first; the override below also detaches it from
            // the container.
            clearVisible()
        }
        resumed = false
        paused = true
        rootView?.apply {
            // Without this container the flags are still updated but nothing is shown; since apply
            // is inline, this return leaves markPaused itself.
            val container = findViewById<FrameLayout?>(R.id.tip_view_container) ?: return
            if (errorView == null) {
                // Inflated with no parent, so its layout params are set by hand; later calls reuse
                // this same instance.
                errorView = LayoutInflater.from(activity).inflate(R.layout.order_tip_empty_1, null)
                errorView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_56)
                }
                errorView!!.id = R.id.wizard_error_layout_id
            }
            // A view may have only one parent, and addView throws IllegalStateException if it is
            // still attached, so it is detached first.
            errorView?.apply {
                if (parent != null) {
                    (parent as ViewGroup).removeView(errorView)
                }
            }
            // Emptying the container first leaves exactly one tip view in it.
            container.removeAllViews()
            container.addView(errorView)
        }
    }

    // Puts the empty view into the tip container
    override fun markResumed() {
        if (resumed) {
            return
        }
        if (visible) {
            clearVisible()
        }
        paused = false
        resumed = true
        rootView?.apply {
            val container = findViewById<FrameLayout?>(R.id.tip_view_container) ?: return
            if (emptyView == null) {
                emptyView = LayoutInflater.from(activity).inflate(R.layout.view_empty_layout, null)
                emptyView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_56)
                }
                emptyView!!.id = R.id.wizard_empty_layout_id
            }
            emptyView?.apply {
                if (parent != null) {
                    (parent as ViewGroup).removeView(emptyView)
                }
            }
            container.removeAllViews()
            container.addView(emptyView)
        }
    }

    // Puts the loading view into the tip container and starts its animation
    override fun markVisible() {
        if (visible) {
            return
        }
        // Showing loading replaces the empty and error states, so both the resumed and the
        // paused flags are cleared here.
        if (resumed) {
            // The paused flag is only reset, not cleared through a method; the error view still
            // leaves the container at removeAllViews below.
            clearResumed()
        }
        paused = false
        visible = true
        rootView?.apply {
            val container = findViewById<FrameLayout>(R.id.tip_view_container) ?: return
            if (loadingView == null) {
                loadingView = LayoutInflater.from(activity).inflate(R.layout.view_loading_layout, null)
                loadingView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_56)
                }
                loadingView!!.id = R.id.wizard_loading_layout_id
            }
            loadingView?.apply {
                if (parent != null) {
                    (parent as ViewGroup).removeView(loadingView)
                }
            }
            container.removeAllViews()
            container.addView(loadingView)

            // If the loading layout has no view with id image, loading is shown without any
            // animation.
            container.findViewById<View>(R.id.image)
                    ?.let { imageView ->
                        // The animation is cached on the view as a tag
                        val rotateAnim = imageView.getTag(R.id.wizard_loading_anim_id) as Animation?
                                ?: AnimationUtils.loadAnimation(this@WizardGridLazyFragment.context, R.anim.rotate_anim)
                                        .apply {
                                            imageView.setTag(R.id.wizard_loading_anim_id, this)
                                        }
                        // Assigning the cached animation and calling startAnimation again restarts
                        // it from the beginning on each show.
                        imageView.animation = rotateAnim
                        imageView.startAnimation(rotateAnim)
                    }
        }
    }

    // The loading view stands in the tip container, where the base's clearVisible does not look
    override fun clearVisible() {
        // The base handling runs first; then the loading view is detached from whichever parent
        // holds it.
        super.clearVisible()
        (loadingView?.parent as? ViewGroup)?.removeView(loadingView)
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        // Left, right and bottom padding are kept and only the top becomes dp_30; viewHolder must
        // already be set by super.initView, or the !! throws.
        val padding = viewHolder!!.view.run {
            intArrayOf(paddingLeft, paddingRight, paddingBottom)
        }
        viewHolder!!.view.setPadding(padding[0], mRootView.context.resources.getDimensionPixelSize(R.dimen.dp_30), padding[1], padding[2])
    }
}
