/*
 * Hosts a vertical load-more grid whose ItemBridgeAdapter wraps a caller-supplied
 * ArrayObjectAdapter, restores the last selected row after recreation, and docks progress, error,
 * empty and scroll-back tip views. onViewCreated finds the grid, attaches the selection and scroll
 * listeners, applies the adapter and saved selection, then calls setupGridView and bindUI in that
 * order. If a saved position exists while the bridge adapter is still empty, LateSelectionObserver
 * waits for the first data change or insert to apply it, and row selection events are ignored
 * meanwhile. Scrolling pauses Glide requests until idle, and scrolling up more than a screen
 * height shows a tip while isTipsShown is false.
 */
package com.evmeto.xl.douyutv.fragment.base

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.evmeto.lib.app.AppGlobals
import com.evmeto.tv.frame.mvp.Presenter
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.utils.DisplayUtils2
import com.evmeto.xl.douyutv.widget.TipsView
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.ItemBridgeAdapter
import com.evmeto.xl.leanback.widget.OnChildViewHolderSelectedListener
import com.evmeto.xl.leanback.widget.VerticalLoadMoreGridView

/**
 * [BaseBrowseFragment]
 * 加载更多的
 */
abstract class BaseRowFragment<P : Presenter<*>> : BaseBrowseFragment<Presenter<P>>() {
    /**
     * Null until onViewCreated and again after clear(); the methods that use it with !! assume the
     * view exists.
     */
    var verticalGridView: VerticalLoadMoreGridView? = null
        private set
    /**
     * Kept so setAdapter can run before the view exists; setAdapterAndSelection only attaches the
     * bridge adapter once this is non-null.
     */
    private var adapter: ArrayObjectAdapter? = null

    private var isScrolling = false // 列表是否在滚动
    /**
     * Sums only upward (negative) dy and is never reset here, so after the sum passes minus one
     * screen height, each further upward scroll calls showTips while isTipsShown is false.
     */
    private var mScrollAmountDy: Int = 0      // 滚动距离
    val bridgeAdapter: ItemBridgeAdapter = ItemBridgeAdapter()

    private val mLateSelectionObserver = LateSelectionObserver()

    /**
     * -1 means there is nothing to restore; written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verticalGridView = view.findViewById(R.id.browse_grid)

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(
                    selectedPositionKey, -1)
        }

        verticalGridView!!.setOnChildViewHolderSelectedListener(mRowSelectedListener)
        verticalGridView!!.addOnScrollListener(mOnScrollListener)
        // Runs before setupGridView and bindUI, so an adapter set earlier is already attached,
        // with its restored selection, when subclasses configure the grid.
        setAdapterAndSelection()
        setupGridView()
        // bindUI
        bindUI(view, savedInstanceState)
    }

    /**
     * Can be called before onViewCreated: the adapter is stored and bridged now, and onViewCreated
     * attaches it to the grid later.
     */
    fun setAdapter(adapter: ArrayObjectAdapter?) {
        this.adapter = adapter
        bridgeAdapter.setAdapter(adapter)
        if (verticalGridView != null) {
            setAdapterAndSelection()
        }
    }

    fun setAdapterAndSelection() {
        if (adapter != null) {
            // Avoids reassigning the same adapter to the grid on repeated calls.
            if (verticalGridView!!.adapter != bridgeAdapter) {
                verticalGridView!!.adapter = bridgeAdapter
            }

            // Example: with a saved position of 5 and no items yet, the selection is deferred
            // until items arrive. With items present, position 5 is selected directly.
            if (bridgeAdapter.itemCount == 0
                    && selectedPosition >= 0) {
                mLateSelectionObserver.startLateSelection()
            } else if (selectedPosition >= 0) {
                verticalGridView!!.setSelectedPosition(selectedPosition)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        hideError()
        hideEmpty()
        hideTips()

        // Runs last so a pending late-selection observer is unregistered and the grid reference
        // dropped only after the dock views are removed.
        clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(selectedPositionKey, selectedPosition)
    }

    /**
     * Unregisters any pending late-selection observer so a deferred selection cannot reach a
     * destroyed grid.
     */
    protected fun clear() {
        mLateSelectionObserver.clear()
        verticalGridView = null
    }

    /**
     * onViewCreated中调用 绑定UI操作
     */
    protected abstract fun bindUI(view: View, savedInstanceState: Bundle?)

    /**
     * 设置GridView
     */
    protected abstract fun setupGridView()

    /**
     * Cancels the spinner animation stored as a tag on the image before removing the progress
     * view. A missing dock, image or animation is skipped.
     */
    override fun hideProgress() {
        super.hideProgress()
        if (rootView != null) {
            val dock = rootView.findViewById<FrameLayout>(R.id.spinner_dock)
            if (dock != null) {
                val imageView = dock.findViewById<View>(R.id.image)
                if (imageView != null) {
                    val animation = imageView.getTag(R.id.id_progress_animator) as Animation?
                    if (animation != null) animation.cancel()
                }
                dock.removeView(dock.findViewById(R.id.id_progress))
            }
        }
    }

    override fun hideError() {
        super.hideError()
        if (rootView != null) {
            val dock = rootView.findViewById<FrameLayout>(R.id.spinner_dock)
            if (dock != null) {
                dock.removeView(dock.findViewById(R.id.id_error))
            }
        }
    }

    override fun hideEmpty() {
        super.hideEmpty()
        if (rootView != null) {
            val dock = rootView.findViewById<FrameLayout>(R.id.spinner_dock)
            if (dock != null) {
                dock.removeView(dock.findViewById(R.id.id_empty))
            }
        }
    }

    open fun showTips() {
        if (context != null && rootView != null) {
            val dock = rootView.findViewById<FrameLayout>(R.id.tips_dock)

            // The id check means a second TipsView is not added while one is present.
            // removeAllViews clears any other child of the dock first.
            if (dock != null && dock.findViewById<View>(R.id.id_tips_back) == null) {

                val tipsView = TipsView(context!!)
                tipsView.id = R.id.id_tips_back
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = context!!.resources.getDimensionPixelSize(R.dimen.py945)
                tipsView.layoutParams = params
                dock.removeAllViews()
                dock.addView(tipsView)

                tipsView.setVisibleListener(object : TipsView.TipsVisibleListener {
                    override fun onShow() {

                    }

                    // Removes the tip from the dock once it hides itself.
                    override fun onHide() {
                        hideTips()
                    }
                })
                tipsView.show()
                isTipsShown = true
            }
        }
    }

    open fun hideTips() {
        if (context != null && rootView != null) {
            val dock = rootView.findViewById<FrameLayout>(R.id.tips_dock)
            if (dock != null) {
                dock.removeView(dock.findViewById<TipsView>(R.id.id_tips_back))
            }
        }
    }

    protected open fun onRowSelected(parent: RecyclerView?,
                                     viewHolder: RecyclerView.ViewHolder?, position: Int,
                                     subposition: Int) {

    }

    private val mRowSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView?, viewHolder: RecyclerView.ViewHolder?,
                                               position: Int, subposition: Int) {
            // While a deferred selection is pending, these events come before the saved row is
            // applied. Ignoring them keeps selectedPosition at the saved value.
            if (mLateSelectionObserver.isLateSelection()) {
                return
            }
            selectedPosition = position
            onRowSelected(parent, viewHolder, position, subposition)
        }
    }

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING ->// 停止调度并容许保留item
                {
                    isScrolling = true
                    Glide.with(AppGlobals.application as Context).pauseRequests()
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Resumes only when this listener paused requests on an earlier drag or
                    // settle.
                    if (isScrolling) {
                        Glide.with(AppGlobals.application as Context).resumeRequests()
                    }
                    isScrolling = false
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!isTipsShown && dy < 0) {
                mScrollAmountDy += dy

                // Example: on a 1080-pixel-high screen, upward scrolls summing to -1100 pass the
                // -1080 threshold and call showTips.
                if (mScrollAmountDy < 0 - DisplayUtils2.screenHeight) {
                    //向上滑过一屏 显示提示 理论上就是用户可见的高度
                    showTips()
                }
            }
        }
    }

    private inner class LateSelectionObserver : RecyclerView.AdapterDataObserver() {

        private var mIsLateSelection = false

        fun isLateSelection(): Boolean {
            return mIsLateSelection
        }

        override fun onChanged() {
            performLateSelection()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            performLateSelection()
        }

        /**
         * clear() first, so the observer is never registered twice.
         */
        internal fun startLateSelection() {
            clear()
            mIsLateSelection = true
            bridgeAdapter.registerAdapterDataObserver(this)
        }

        /**
         * Runs on the first onChanged or onItemRangeInserted. It unregisters before selecting, so
         * the selection is applied once and row events are accepted again.
         */
        internal fun performLateSelection() {
            clear()
            if (verticalGridView != null)
                verticalGridView!!.setSelectedPosition(selectedPosition)
        }

        internal fun clear() {
            if (mIsLateSelection) {
                mIsLateSelection = false
                bridgeAdapter.unregisterAdapterDataObserver(this)
            }
        }
    }

    companion object {

        private val TAG = "BaseRowLazyFragment"

        /**
         * Bundle key under which selectedPosition is saved and restored.
         */
        private val selectedPositionKey = "currentSelectedPosition"
    }
}
