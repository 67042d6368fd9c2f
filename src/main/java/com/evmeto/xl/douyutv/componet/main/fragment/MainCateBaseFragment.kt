/*
 * Base for lazily loaded category fragments; it swaps placeholder views into a fragment_container
 * FrameLayout as the pause and resume state changes. markPaused shows an empty view and
 * markResumed shows a loading view, each inflated once and then reused. clearResumed removes the
 * loading view, and clearVisible cancels an animation stored as a tag on an image and removes a
 * progress view. CateFragmentHolder pairs a fragment with a CateCallback for the host, and mLoaded
 * is a flag that subclasses read and set.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.BaseBrowseLazyFragment

abstract class MainCateBaseFragment<P> : BaseBrowseLazyFragment<P>() {

    interface AdapterProvider {
        fun getMainFragmentAdapter(): CateFragmentHolder<*>
    }

    private var mLoaded = false

    private var mEmptyView: View? = null

    private var mLoadingView: View? = null

    interface CateCallback {
        fun onDispatchKey(keyCode: Int): Boolean
        fun onRequestFocus(request: Boolean): Boolean
    }

    /**
     * Wraps a fragment so a host can reach it and register the callback used for key dispatch and
     * focus requests.
     */
    open class CateFragmentHolder<T : Fragment>(private val mFragment: T) {
        private var mCallback: CateCallback? = null

        val fragment: T
            get() = mFragment

        val callback: CateCallback?
            get() = mCallback

        fun setCallback(callback: CateCallback?) {
            mCallback = callback
        }

        /**
         * Subclasses override this; the base version throws NullPointerException.
         */
        open fun handleKey(keyCode: Int): Boolean {
            throw NullPointerException()
        }
    }

    override fun markPaused() {
        super.markPaused()
        // Returns without changes when the view is gone or the layout has no fragment_container.
        val view = view ?: return
        val container = view.findViewById<FrameLayout>(R.id.fragment_container) ?: return
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(activity).inflate(R.layout.platform_item_fragment_empty, null)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            mEmptyView!!.layoutParams = params
            mEmptyView!!.id = R.id.cate_fragment_empty
        }
        // A view can have only one parent, so the cached view is detached from its current parent
        // before it is added again.
        if (mEmptyView != null && mEmptyView!!.parent != null) {
            (mEmptyView!!.parent as ViewGroup).removeView(mEmptyView)
        }
        // After clearing, the empty view is the container's only child.
        container.removeAllViews()
        container.addView(mEmptyView)
    }

    override fun markResumed() {
        super.markResumed()
        val view = view ?: return
        val container = view.findViewById<FrameLayout>(R.id.fragment_container) ?: return
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(activity).inflate(R.layout.platform_item_fragment_loading, null)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            mLoadingView!!.layoutParams = params
            mLoadingView!!.id = R.id.cate_fragment_loading
        }
        if (mLoadingView != null && mLoadingView!!.parent != null) {
            (mLoadingView!!.parent as ViewGroup).removeView(mLoadingView)
        }
        container.removeAllViews()
        container.addView(mLoadingView)
    }

    protected fun isLoaded(): Boolean {
        return mLoaded
    }

    protected fun setLoaded(loaded: Boolean) {
        mLoaded = loaded
    }

    override fun clearResumed() {
        super.clearResumed()
        val view = view ?: return
        val container = view.findViewById<FrameLayout>(R.id.fragment_container) ?: return
        // Removes the loading view that markResumed added, looked up by its id; nothing happens if
        // it is absent.
        container.removeView(container.findViewById(R.id.cate_fragment_loading))
    }

    override fun clearVisible() {
        super.clearVisible()
        val view = view ?: return
        val container = view.findViewById<FrameLayout>(R.id.fragment_container) ?: return
        val imageView = container.findViewById<View>(R.id.image)
        if (imageView != null) {
            // The animation is read from the image's R.id.animation tag and cancelled before the
            // progress view is removed.
            val animation = imageView.getTag(R.id.animation) as Animation?
            if (animation != null) {
                animation.cancel()
            }
        }
        container.removeView(container.findViewById(R.id.cate_fragment_progress))
    }
}
