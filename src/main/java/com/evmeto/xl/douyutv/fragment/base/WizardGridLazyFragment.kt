/*
 * Builds a grid page that shows one of a loading, empty or error view inside the FrameLayout with
 * id spinner_dock, and adds fixed top padding to the grid. Each show method returns early while
 * its flag is set, then sets that flag. It inflates its view once and caches it through the base
 * setter. It then empties the dock and adds the view, so the dock holds one state view at a time.
 * Progress and empty clear each other's state through hideProgress2 and hideEmpty2 before showing.
 */
package com.evmeto.xl.douyutv.fragment.base

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.evmeto.tv.frame.mvp.Presenter
import com.evmeto.xl.douyutv.R

/**
 * 在 spinner_dock 中切换显示加载、空、错误视图的网格页面
 */
abstract class WizardGridLazyFragment<P : Presenter<*>> : BaseGridLazyFragment<P>() {

    companion object {
        private val TAG = "WizardGridLazyFragment"
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        // Only the top padding is replaced, with dimen py62. Left, right and bottom keep the
        // values the grid view already has.
        gridViewHolder!!.gridView().setPadding(gridViewHolder!!.gridView().paddingLeft,
                rootView.context.resources.getDimensionPixelSize(R.dimen.py62),
                gridViewHolder!!.gridView().paddingRight,
                gridViewHolder!!.gridView().paddingBottom)
    }

    // 在 spinner_dock 中显示加载视图，并启动旋转动画
    override fun showProgress() {
        // The early return stops a repeated call from re-adding the view and restarting the
        // spinner animation.
        if (isProgressShowing) return
        if (isEmptyShowing) {
            hideEmpty2()
        }
        // The flag is set before the dock lookup, so it stays true even when spinner_dock is
        // missing and nothing is shown.
        isProgressShowing = true
        rootView?.run {
            val spinner_dock = findViewById<FrameLayout>(R.id.spinner_dock) ?: return@run
            if (progressView == null) {
                // Inflating with a null parent drops the layout's root params, so full-size
                // centred params with a py115 bottom margin are set by hand.
                setProgressView(LayoutInflater.from(activity).inflate(R.layout.fragment_spinner, null))
                progressView!!.run {
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                        gravity = Gravity.CENTER
                        bottomMargin = this@WizardGridLazyFragment.rootView.resources.getDimensionPixelSize(R.dimen.py115)
                    }
                    id = R.id.id_progress
                }
            }
            // A view can have only one parent, so a reused view is detached first; otherwise
            // addView would throw IllegalStateException.
            val parent = progressView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(progressView)
            }
            // Clearing the dock removes whichever state view was shown before.
            spinner_dock.removeAllViews()
            spinner_dock.addView(progressView)
            // The rotation is loaded once and stored in the tag id_progress_animator on the view
            // with id image, so later calls reuse the same Animation.
            spinner_dock.findViewById<View>(R.id.image)?.run {
                val animation: Animation? = getTag(R.id.id_progress_animator) as Animation?
                (animation ?: AnimationUtils.loadAnimation(this@WizardGridLazyFragment.context, R.anim.anim_rotate_main_progress).apply {
                    setTag(R.id.id_progress_animator, this)
                }).let {
                    this.animation = it
                    startAnimation(it)
                }
            }
        }
    }


    // 在 spinner_dock 中显示空视图
    override fun showEmpty() {
        // This follows the same pattern as showProgress: skip the call if the view is already
        // shown, clear the progress state, inflate once, then swap the view into the dock.
        if (isEmptyShowing) return
        if (isProgressShowing) {
            hideProgress2()
        }
        isEmptyShowing = true
        rootView?.run {
            val spinner_dock = findViewById<FrameLayout>(R.id.spinner_dock) ?: return@run
            if (emptyView == null) {
                setEmptyView(LayoutInflater.from(activity).inflate(R.layout.fragment_empty, null))
                emptyView!!.run {
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                        gravity = Gravity.CENTER
                        bottomMargin = this@WizardGridLazyFragment.rootView.resources.getDimensionPixelSize(R.dimen.py115)
                    }
                    id = R.id.id_empty
                }
            }
            val parent = emptyView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(emptyView)
            }
            spinner_dock.removeAllViews()
            spinner_dock.addView(emptyView)
        }
    }

    // 在 spinner_dock 中显示错误视图
    override fun showError() {
        // The error view is inflated once with the same centred params and swapped into the
        // cleared dock like the other state views.
        if (isErrorShowing) return
        if (isEmptyShowing) {
            hideEmpty2()
        }
        isErrorShowing = true
        rootView?.run {
            val spinner_dock = findViewById<FrameLayout>(R.id.spinner_dock) ?: return@run
            if (errorView == null) {
                setErrorView(LayoutInflater.from(activity).inflate(R.layout.fragment_error, null))
                errorView!!.run {
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                        gravity = Gravity.CENTER
                        bottomMargin = this@WizardGridLazyFragment.rootView.resources.getDimensionPixelSize(R.dimen.py115)
                    }
                    id = R.id.id_error
                }
            }
            val parent = errorView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(errorView)
            }
            spinner_dock.removeAllViews()
            spinner_dock.addView(errorView)
        }
    }

}
