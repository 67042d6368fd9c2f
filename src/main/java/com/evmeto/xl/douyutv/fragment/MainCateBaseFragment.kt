/*
 * Shows progress, error and empty placeholders inside a spinner_dock FrameLayout of a lazily
 * loaded browse fragment, adding view handling on top of the base class's state callbacks. Each
 * show method calls super first and then inflates its placeholder on first use. It then detaches
 * the placeholder from any old parent, clears the dock and adds it, so the dock holds only the
 * newest placeholder. Hide methods remove a placeholder by its assigned id, and hideProgress first
 * cancels the rotation animation cached on the spinner image. Nested types link a fragment to a
 * host for scroll-hide and focus requests, and to an adapter for key handling.
 */
package com.evmeto.xl.douyutv.fragment

import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.evmeto.tv.frame.mvp.Presenter
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.fragment.base.BaseBrowseLazyFragment

abstract class MainCateBaseFragment<P : Presenter<*>> : BaseBrowseLazyFragment<P>() {
    companion object {
        private val TAG = MainCateBaseFragment::class.java.simpleName
    }

    /**
     * Subclasses set and read this flag through setMScrollHide and getMScrollHide, and nothing
     * else in this class reads it.
     */
    private var mScrollHide: Boolean = false

    /**
     * Each placeholder is inflated once per fragment instance and reused on every later call. It
     * can therefore still be attached to a dock from an earlier view hierarchy.
     */
    private var mProgressView: View? = null
    private var mErrorView: View? = null
    private var mEmptyView: View? = null

    protected fun setMScrollHide(scrollHide: Boolean) {
        mScrollHide = scrollHide
    }

    protected fun getMScrollHide(): Boolean {
        return mScrollHide
    }

    /**
     * Does nothing beyond super when the fragment has no view yet or its view has no spinner_dock.
     */
    override fun showProgress() {
        super.showProgress()
        if (view != null) {
            val frameLayout = view!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (frameLayout != null) {
                if (mProgressView == null) {
                    // The placeholder is inflated with no root, so its layout params are set by
                    // hand here. The id lets hideProgress find it again.
                    mProgressView = LayoutInflater.from(activity).inflate(R.layout.fragment_spinner, null)
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.gravity = Gravity.CENTER
                    mProgressView!!.layoutParams = layoutParams
                    mProgressView!!.id = R.id.id_progress
                }
                // ViewGroup.addView throws IllegalStateException for a child that already has a
                // parent, so the cached view is detached from its old parent first.
                if (mProgressView != null) {
                    if (mProgressView!!.parent != null) {
                        val lastParent = mProgressView!!.parent
                        (lastParent as ViewGroup).removeView(mProgressView)
                    }
                }
                // Clearing the dock drops any error or empty placeholder, so the three states
                // replace each other.
                frameLayout.removeAllViews()
                frameLayout.addView(mProgressView)

                // The rotation runs only if the spinner layout contains a view with id image.
                // Without it the spinner is shown without animation.
                val progress = frameLayout.findViewById<View>(R.id.image)
                if (progress != null) {
                    // The loaded Animation is cached in a tag on the image view, so it is loaded
                    // once per inflated spinner and hideProgress can find it to cancel.
                    var animator = progress.getTag(R.id.id_progress_animator)
                    if (animator == null) {
                        animator = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_main_progress)
                        progress.setTag(R.id.id_progress_animator, animator)
                    }
                    // The animation is started again on every showProgress call, including
                    // repeated calls while the spinner is already visible.
                    progress.animation = (animator) as Animation
                    progress.startAnimation(animator)
                }
            }
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        if (view != null) {
            val frameLayout = view!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (frameLayout != null) {
                val progress = frameLayout.findViewById<View>(R.id.image)
                if (progress != null) {
                    // The cached animation is cancelled before the spinner is removed. The
                    // placeholder stays cached and can be shown again.
                    val animator = progress.getTag(R.id.id_progress_animator)
                    if (animator != null) {
                        (animator as Animation).cancel()
                    }
                }
                frameLayout.removeView(frameLayout.findViewById<View>(R.id.id_progress))
            }
        }
    }

    /**
     * Uses the same inflate-once, detach, clear and add steps as showProgress, with the error
     * layout and id_error.
     */
    override fun showError() {
        super.showError()
        if (view != null) {
            val frameLayout = view!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (frameLayout != null) {
                if (mErrorView == null) {
                    mErrorView = LayoutInflater.from(activity).inflate(R.layout.fragment_error, null)
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.gravity = Gravity.CENTER
                    mErrorView!!.layoutParams = layoutParams
                    mErrorView!!.id = R.id.id_error
                }
                if (mErrorView != null) {
                    if (mErrorView!!.parent != null) {
                        val lastParent = mErrorView!!.parent
                        (lastParent as ViewGroup).removeView(mErrorView)
                    }
                }
                frameLayout.removeAllViews()
                frameLayout.addView(mErrorView)
            }
        }
    }

    /**
     * Removes only the view with id_error, and any other child of the dock stays.
     */
    override fun hideError() {
        super.hideError()
        if (view != null) {
            val frameLayout = view!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (frameLayout != null) {
                frameLayout.removeView(frameLayout.findViewById<View>(R.id.id_error))
            }
        }
    }

    /**
     * Uses the same pattern again with the empty layout and id_empty.
     */
    override fun showEmpty() {
        super.showEmpty()
        if (view != null) {
            val frameLayout = view!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (frameLayout != null) {
                if (mEmptyView == null) {
                    mEmptyView = LayoutInflater.from(activity).inflate(R.layout.fragment_empty, null)
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.gravity = Gravity.CENTER
                    mEmptyView!!.layoutParams = layoutParams
                    mEmptyView!!.id = R.id.id_empty
                }
                if (mEmptyView != null) {
                    if (mEmptyView!!.parent != null) {
                        val lastParent = mEmptyView!!.parent
                        (lastParent as ViewGroup).removeView(mEmptyView)
                    }
                }
                frameLayout.removeAllViews()
                frameLayout.addView(mEmptyView)
            }
        }
    }

    override fun hideEmpty() {
        super.hideEmpty()
        if (view != null) {
            val frameLayout = view!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (frameLayout != null) {
                frameLayout.removeView(frameLayout.findViewById<View>(R.id.id_empty))
            }
        }
    }

    /**
     * A host implements these callbacks, and a FragmentAdapter holds a reference to one.
     */
    interface FragmentHost {
        fun scrollHide(hide: Boolean): Boolean

        fun requestFocusInner(direction: Int): Boolean
    }

    /**
     * Wraps one fragment that is fixed at construction. The host stays null until setFragmentHost
     * is called.
     */
    open class FragmentAdapter<T : Fragment>: Any {
        private var fragmentHost: FragmentHost? = null
        private val fragment: T

        constructor (fragment: T) {
            this.fragment = fragment
        }

        fun getFragment(): T {
            return fragment
        }

        fun getFragmentHost(): FragmentHost? {
            return fragmentHost
        }

        /**
         * Because this setter is internal, only code in the same module can attach or clear the
         * host.
         */
        internal fun setFragmentHost(fragmentHost: FragmentHost?) {
            this@FragmentAdapter.fragmentHost = fragmentHost
        }

        /**
         * Returns false for every key code. Subclasses may override it.
         */
        open fun onKeyDown(keyCode: Int): Boolean {
            return false
        }
    }

    /**
     * A fragment implements this interface to hand its adapter to whatever contains it.
     */
    interface FragmentAdapterProvider {
        fun getMainFragmentAdapter(): FragmentAdapter<*>
    }

}
