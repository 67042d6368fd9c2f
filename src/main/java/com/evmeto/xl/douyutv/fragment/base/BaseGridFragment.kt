/*
 * Base for grid screens that tracks the selected grid position to decide whether a header is
 * shown, and that manages overlay views in two docks. Selection events, and layout of the child at
 * position 0, both lead to showOrHideHeader, which passes the result to the subclass's showHeader.
 * A scroll listener makes one image-loader call when a drag or settle starts and another when
 * scrolling returns to idle. It also sums upward scrolling to show a back tip while mCateIndex is
 * false. Progress, error, empty and tip views live in spinner_dock and tips_dock, and
 * onDestroyView removes them before clearing the holder.
 */
package com.evmeto.xl.douyutv.fragment.base

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import com.evmeto.lib.app.AppGlobals
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.tv.frame.mvp.Presenter as Presenter2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.utils.DisplayUtils2
import com.evmeto.xl.douyutv.widget.TipsView
import com.evmeto.xl.leanback.widget.OnChildLaidOutListener
import com.evmeto.xl.leanback.widget.OnItemViewSelectedListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter

abstract class BaseGridFragment<P : Presenter2<*>> : BaseBrowseFragment<P>() {

    /**
     * 返回当前的GridHolder
     */
    var gridViewHolder: VideoGridContract.Presenter.ViewHolder? = null
        private set

    /**
     * 返回外界设置的监听器
     */
    /**
     * 设置外界监听器，用于调用的地方处理某种逻辑
     */
    var onItemViewSelectedListener: OnItemViewSelectedListener? = null

    /**
     * True from a dragging or settling state until the next idle state, so the idle call runs only
     * after real scrolling.
     */
    private var sIsScrolling = false
    /**
     * Adds only negative dy values, so it can only move further below zero.
     */
    private var mScrollAmountDy: Int = 0
    /**
     * Starts at -1, so the first real selection always counts as a change and triggers a header
     * check.
     */
    private var mSelectedPosition = -1

    /**
     * 区块选中当前
     */
    private val mViewSelectedListener: OnItemViewSelectedListener = object : OnItemViewSelectedListener {
        override fun onItemSelected(holder: Presenter.ViewHolder?, item: Any?, rowHolder: RowPresenter.ViewHolder?, row: Row?) {
            // The position comes from the grid view rather than from the callback arguments, so
            // the holder must be set before selection fires.
            val selected = gridViewHolder!!.gridView.selectedPosition
            TvLogger.log(TAG, "grid selected position $selected")
            // 记住新的选中的Position
            gridOnItemSelected(selected)
            // 设置外界调用者的SelectedListener监听
            if (onItemViewSelectedListener != null) {
                onItemViewSelectedListener!!.onItemSelected(holder, item, rowHolder, row)
            }
        }

    }

    /**
     * 列表有数据发生变化后，每一个节点都重新绘制一次
     */
    private val mChildLaidOutListener: OnChildLaidOutListener = object : OnChildLaidOutListener {
        override fun onChildLaidOut(group: ViewGroup?, view: View?, position: Int, id: Long) {
            // Only layout of the top item reruns the header check, not layout of every child.
            if (position == 0) {
                showOrHideHeader()
            }
        }
    }

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Dragging and settling both count as scrolling, and the first call runs on each such
            // state change, so it can repeat before idle.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                sIsScrolling = true
                com.bumptech.glide.i.b(AppGlobals.application).b()
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Without this guard the second call would also run on idle states that no scroll
                // preceded.
                if (sIsScrolling) {
                    com.bumptech.glide.i.b(AppGlobals.application).c()
                }
                sIsScrolling = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 向上滚动累计超过阈值时显示返回提示
            if (!mCateIndex) {
                if (dy < 0) {
                    mScrollAmountDy += dy
                    // Example: with tipsScrollDistance 100, scrolls of dy -60 and then -50 sum to
                    // -110, which is below -100, so showTips is called.
                    if (mScrollAmountDy < -DisplayUtils2.tipsScrollDistance) {
                        showTips()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected fun gridOnItemSelected(position: Int) {
        // Repeated selection of the same position is ignored, so the header is checked only when
        // the position changes.
        if (position != mSelectedPosition) {
            mSelectedPosition = position
            showOrHideHeader()
        }
    }

    internal fun showOrHideHeader() {
        val gridView = gridViewHolder?.gridView ?: return
        // Skipped when the selected position has no bound view holder, for example after it
        // scrolls out of view; the header then keeps its current state.
        if (gridView.findViewHolderForAdapterPosition(mSelectedPosition) != null) {
            // The header is shown only when the grid reports no earlier view in the same row as
            // the selection.
            if (!gridView.hasPreviousViewInSameRow(mSelectedPosition)) {
                showHeader(true)
            } else {
                showHeader(false)
            }
        }
    }

    protected abstract fun showHeader(show: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        hideError()
        hideEmpty()
        hideTips()
        // Cleared last, after the overlays are removed; header checks after this point return
        // early.
        clear()
    }

    protected fun clear() {
        this.gridViewHolder = null
    }

    override fun hideProgress() {
        super.hideProgress()
        if (rootView != null) {
            val dock = rootView!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (dock != null) {
                val mSpinnerView = dock.findViewById<View>(R.id.image)
                if (mSpinnerView != null) {
                    // The spinner image keeps its animation as a view tag, and it is cancelled
                    // before the progress view leaves the dock.
                    val animation = mSpinnerView.getTag(R.id.id_progress_animator) as Animation?
                    if (animation != null) {
                        animation.cancel()
                    }
                }
                val progress = dock.findViewById<View>(R.id.id_progress)
                dock.removeView(progress)
            }
        }
    }

    override fun hideError() {
        super.hideError()
        if (rootView != null) {
            val dock = rootView!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (dock != null) {
                val error = dock.findViewById<View>(R.id.id_error)
                dock.removeView(error)
            }
        }
    }

    override fun hideEmpty() {
        super.hideEmpty()
        if (rootView != null) {
            val dock = rootView!!.findViewById<FrameLayout>(R.id.spinner_dock)
            if (dock != null) {
                val empty = dock.findViewById<View>(R.id.id_empty)
                dock.removeView(empty)
            }
        }
    }

    open fun showTips() {
        if (context == null) return
        if (rootView != null) {
            val dock = rootView!!.findViewById<FrameLayout>(R.id.tips_dock)
            if (dock != null) {
                var tips = dock.findViewById<View>(R.id.id_tips_back)
                // A tip is built only when none exists, so further threshold crossings while a tip
                // is shown do nothing.
                if (tips == null) {
                    tips = TipsView(context!!)
                    tips.id = R.id.id_tips_back
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = context!!.resources.getDimensionPixelSize(R.dimen.py945)
                    tips.layoutParams = params
                    // Empties the whole dock, so the new tip is the only view left in it.
                    dock.removeAllViews()
                    dock.addView(tips)

                    tips.setVisibleListener(object : TipsView.TipsVisibleListener {
                        override fun onShown() {

                        }

                        override fun onHidden() {
                            // Once hidden, the tip removes itself from the dock, so a later
                            // showTips call can build a new one.
                            hideTips()
                        }
                    })
                    tips.show()
                    // Setting this flag stops onScrolled from calling showTips again.
                    mCateIndex = true
                }
            }
        }
    }

    open fun hideTips() {
        if (context == null) return
        if (rootView != null) {
            val dock = rootView!!.findViewById<FrameLayout>(R.id.tips_dock)
            if (dock != null) {
                val tips = dock.findViewById<TipsView>(R.id.id_tips_back)
                dock.removeView(tips)
            }
        }
    }

    companion object {

        /**
         * Tag used for TvLogger output from this class.
         */
        private var TAG = "BaseGridLazyFragment"
        private const val COLUMNS = 3
    }
}
