/*
 * Base fragment for lazily loaded browse pages: it reads the category index, name, id, tab id and
 * level from its arguments in onCreate and keeps them for subclasses. It tracks empty, progress,
 * error and tip states as flags, with show/hide methods that partly exclude each other. It draws
 * no views itself. A nested handler turns message 1 into a refresh flag. Focus, key, alignment,
 * transition and data-ready hooks default to no-ops or fixed answers for subclasses to override.
 */
package com.evmeto.xl.douyutv.fragment.base

import android.os.Bundle
import android.os.Message
import android.view.View
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.tv.frame.mvp.Presenter
import com.evmeto.xl.douyutv.widget.BaseHandler

abstract class BaseBrowseLazyFragment<P : Presenter<*>> : BaseLazyFragment<P>() {
    private var mCateIndex: Int = 0
    private var refresh: Boolean = false
    protected val mHandler: BrowseHandler = BrowseHandler(this)
    protected var mCateName: String? = null
    protected var mCateId: String? = null
    protected var mTabId: String? = null
    protected var mCateLevel: String? = null
    /**
     * These flags are the only state the show/hide methods change here, so overrides that skip
     * super leave them out of step.
     */
    @JvmField
    protected var isEmptyShowing = false
    @JvmField
    protected var isProgressShowing = false
    @JvmField
    protected var isErrorShowing = false
    @JvmField
    protected var isTipShowed = false

    open val isScrolling: Boolean
        get() = false

    open fun isCate1Level(): Boolean {
        return false
    }

    override fun toString(): String {
        return "BaseBrowseLazyFragment{" +
                "mCateIndex=" + mCateIndex +
                ", mCateName='" + mCateName + '\''.toString() +
                ", mCateId='" + mCateId + '\''.toString() +
                ", mTabId='" + mTabId + '\''.toString() +
                ", mCateLevel='" + mCateLevel + '\''.toString() +
                '}'.toString()
    }

    /**
     * With null arguments all fields keep their defaults; a missing key gives 0 for cateIndex and
     * null for the strings.
     */
    protected fun readArgs() {
        val arg = arguments
        if (arg != null) {
            mCateIndex = arg.getInt("cateIndex")
            mCateName = arg.getString("cateName")
            mCateId = arg.getString("cateId")
            mTabId = arg.getString("tabId")
            mCateLevel = arg.getString("cateLevel")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on each creation, so the category fields are set before any later lifecycle step.
        readArgs()
    }

    /**
     * 显示空页面，同时隐藏进度条
     */
    open fun showEmpty() {
        // The guard makes repeated calls no-ops; showEmpty while progress is showing clears
        // progress and then sets empty.
        if (!isEmptyShowing) {
            if (isProgressShowing) {
                hideProgress()
            }
            isEmptyShowing = true
        }
    }

    open fun hideEmpty() {
        if (isEmptyShowing) {
            isEmptyShowing = false
        }
    }

    open fun showProgress() {
        if (!isProgressShowing) {
            if (isEmptyShowing) {
                hideEmpty()
            }

            isProgressShowing = true
        }
    }

    open fun hideProgress() {
        if (isProgressShowing) {
            isProgressShowing = false
        }
    }

    open fun showError() {
        // Only empty is cleared here, so the error and progress flags can both be true.
        if (!isErrorShowing) {
            if (isEmptyShowing) {
                hideEmpty()
            }

            isErrorShowing = true
        }
    }

    open fun hideError() {
        if (isErrorShowing) {
            isErrorShowing = false
        }
    }

    fun setRefresh(refresh: Boolean) {
        this.refresh = refresh
    }

    open fun onKeyDown(keyCode: Int): Boolean {
        return false
    }

    open fun gainInnerFocusView(): View? {
        return null
    }

    open fun setEntranceTransitionState(state: Boolean) {
    }

    open fun setAlignment(windowAlignOffsetFromTop: Int) {

    }

    open fun isDataReady(): Boolean {
        // Default reports data as ready; subclasses that load asynchronously override it.
        return true
    }


    /**
     * Message what 1 marks the fragment for refresh; all other codes are ignored.
     */
    class BrowseHandler(browseLazyFragment: BaseBrowseLazyFragment<*>) : BaseHandler<BaseBrowseLazyFragment<*>>(browseLazyFragment) {

        override fun disposeMessage(browseLazyFragment: BaseBrowseLazyFragment<*>, msg: Message) {
            when (msg.what) {
                // 1: 刷新消息
                1 -> browseLazyFragment.setRefresh(true)
            }
        }
    }

    open fun hideTips() {

    }

    open fun showTips() {

    }

    companion object {
        private const val TAG = "BaseBrowseLazyFragment"
    }

}
