/*
 * Provides a base fragment for a vertical leanback-style row grid. It remembers the selected row
 * across view recreation, defers restoring that row until the adapter has data, and shows a tips
 * card after enough upward scrolling. Subclasses supply the layout, the grid and the row binding.
 * initView builds the grid through setupGridView. onViewCreated then reapplies any saved position,
 * syncs the adapter and calls bindRowData before initRowViews. It dereferences gridView, so
 * initView must already have run. onDestroyView strips the overlay views and drops the grid.
 */
package com.evmeto.xl.douyutv.base

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.extension.getDeviceWidth
import com.evmeto.xl.douyutv.widget.TipsCardView
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView

abstract class BaseRowFragment<T : Any> : BaseBrowseLazyFragment<T>() {

    companion object {
        /**
         * Bundle key under which the selected row index is saved and restored.
         */
        private const val selectedPositionKey = "currentSelectedPosition"
    }

    private var gridView: VerticalLoadMoreGridView? = null
    /**
     * Set when onTransitionPrepare runs before the grid exists, so setupGridView can replay the
     * call once the grid is built.
     */
    private var transitionPending = false
    private var scrolling = false
    /**
     * Sums only upward (negative) scroll deltas and is never reset, so the tips threshold counts
     * total upward travel across the fragment's life.
     */
    private var scrollOffset = 0
    /**
     * A value of -1 means no selection to restore, and syncAdapter ignores any negative value.
     */
    private var selectedPosition = -1
    /**
     * Set by showTipsView; nothing here clears it, so the scroll listener stops counting once the
     * tips card has appeared.
     */
    protected var mTipsShown = false

    private val rowObserver = RowDataObserver()

    val bridgeAdapter = ItemBridgeAdapter()
    private var rowAdapter: ArrayObjectAdapter? = null

    protected abstract fun getLayoutResourceId(): Int

    protected abstract fun createGridView(rootView: View): VerticalLoadMoreGridView

    protected abstract fun initRowViews(rootView: View, savedInstanceState: Bundle?)

    protected abstract fun bindRowData()

    override fun getLayoutId(): Int = getLayoutResourceId()

    override fun initView(rootView: View) {
        super.initView(rootView)
        setupGridView(rootView)
    }

    private fun setupGridView(rootView: View) {
        gridView = createGridView(rootView).apply {
            setOnChildViewHolderSelectedListener(rowSelectedListener)
            addOnScrollListener(scrollListener)
        }
        // 同步 Adapter
        syncAdapter()
        // Replays a transition request that arrived while gridView was still null.
        if (transitionPending) {
            transitionPending = false
            onTransitionPrepare()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // The position is stored before syncAdapter runs so that syncAdapter can apply it or
            // defer it.
            setSelectedPosition(savedInstanceState.getInt(selectedPositionKey, -1))
        }
        gridView!!.setOnChildViewHolderSelectedListener(rowSelectedListener)
        syncAdapter()
        bindRowData()
        initRowViews(view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(selectedPositionKey, getSelectedPosition())
    }

    protected open fun onRowSelected(parent: RecyclerView, view: RecyclerView.ViewHolder?, position: Int, subposition: Int) {}

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun getGridView(): VerticalLoadMoreGridView? = gridView

    /**
     * Returns true when animation and scrolling were switched off immediately. Returns false when
     * the grid is missing and the request is queued for setupGridView.
     */
    open fun onTransitionPrepare(): Boolean {
        return gridView?.run {
            setAnimateChildLayout(false)
            setScrollEnabled(false)
            true
        } ?: run {
            transitionPending = true
            false
        }
    }

    fun syncAdapter() {
        if (gridView == null) return
        if (gridView!!.adapter != bridgeAdapter) {
            gridView!!.adapter = bridgeAdapter
        }
        // With an empty adapter the position cannot be applied yet, so the observer waits for
        // data. For example, a restored position 5 with zero items registers the observer, and the
        // first insert or change selects row 5. If items already exist, row 5 is selected at once.
        if (bridgeAdapter.itemCount == 0 && getSelectedPosition() >= 0) {
            // Delay the RowSelected callback until the data is updated.
            if (!rowObserver.isRegistered()) rowObserver.register()
        } else if (getSelectedPosition() >= 0) {
            gridView!!.setSelectedPosition(getSelectedPosition())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeLoadingView()
        removeProgressView()
        removeProgressMask()
        removeTipsView()
        releaseGridView()
    }

    protected fun releaseGridView() {
        // The observer is removed because bridgeAdapter is a field that outlives the grid view.
        rowObserver.unregisterObserver()
        gridView = null
    }

    open fun removeProgressMask() {
        val rootView = rootView ?: return
        val viewGroup = rootView.findViewById<FrameLayout>(R.id.container) ?: return
        val loadingMask = viewGroup.findViewById<View>(R.id.progress_mask)
        viewGroup.removeView(loadingMask)
    }

    open fun removeProgressView() {
        val rootView = rootView ?: return
        val viewGroup = rootView.findViewById<FrameLayout>(R.id.container) ?: return
        val progress = viewGroup.findViewById<View>(R.id.progress)
        viewGroup.removeView(progress)
    }

    open fun removeLoadingView() {
        val rootView = rootView ?: return
        val viewGroup = rootView.findViewById<FrameLayout>(R.id.container) ?: return
        val image = viewGroup.findViewById<View>(R.id.image)
        if (image != null) {
            // A running animation on the loading image is read from its view tag and cancelled
            // before the loading views go away.
            val animation = image.getTag(R.id.animation_key) as Animation?
            animation?.cancel()
        }
        // The view removed here has the metadata id, although the variable is named progress.
        val progress = viewGroup.findViewById<View>(R.id.metadata)
        viewGroup.removeView(progress)
    }

    open fun removeTipsView() {
        // With no context the fragment is detached, and requireContext in showTipsView would
        // throw, so both tips methods bail out early.
        if (context == null) return
        val container = rootView?.findViewById<FrameLayout>(R.id.tips_container) ?: return
        val view = container.findViewById<TipsCardView>(R.id.firstVideoTips)
        container.removeView(view)
    }

    open fun showTipsView() {
        if (context == null) return
        val container = rootView?.findViewById<FrameLayout>(R.id.tips_container) ?: return
        // The method is idempotent: a second call while the card exists does nothing.
        if (container.findViewById<View>(R.id.firstVideoTips) != null) return
        val view = TipsCardView(requireContext()).apply {
            id = R.id.firstVideoTips
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = requireContext().resources
                    .getDimensionPixelSize(R.dimen.normal_100)
            layoutParams = params
        }
        // The container is cleared so that it holds only the new tips card.
        container.removeAllViews()
        container.addView(view)
        view.setVisibleListener(object : TipsCardView.Listener {
            override fun onShown() {}
            // Once the card reports it is hidden, it is removed from the container.
            override fun onHidden() {
                removeTipsView()
            }
        })
        view.show()
        mTipsShown = true
    }

    private val rowSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?,
                                               position: Int, subposition: Int) {
            // While the observer waits for data, selection callbacks are ignored. This stops them
            // from overwriting the saved position before it can be restored.
            if (!rowObserver.isRegistered()) {
                setSelectedPosition(position)
                onRowSelected(parent, child, position, subposition)
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> scrolling = false
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> scrolling = true
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Show the tips card once the list has been scrolled up far enough.
            if (!mTipsShown && dy < 0) {
                // Example: on a 1920-pixel-wide device, upward scrolls of dy -1000 and then -1000
                // give -2000, which is below -1920, so the tips card is shown.
                scrollOffset += dy
                // The threshold compares the offset against the device width, not the height.
                if (scrollOffset < -getDeviceWidth()) {
                    showTipsView()
                }
            }
        }

    }

    // Observer to update selection after data changes.
    private inner class RowDataObserver : RecyclerView.AdapterDataObserver() {

        private var registered = false

        /**
         * Only full changes and inserts trigger a restore; removals and moves do not.
         */
        override fun onChanged() {
            restoreSelection()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            restoreSelection()
        }

        fun isRegistered() = registered

        fun register() {
            registered = true
            bridgeAdapter.registerAdapterDataObserver(this)
        }

        fun unregisterObserver() {
            if (registered) {
                registered = false
                bridgeAdapter.unregisterAdapterDataObserver(this)
            }
        }

        fun restoreSelection() {
            // Unregistering first means the restore runs only once, and it turns selection
            // handling back on in rowSelectedListener.
            unregisterObserver()
            if (getGridView() != null) {
                getGridView()?.selectedPosition = getSelectedPosition()
            }
        }

    }

}
