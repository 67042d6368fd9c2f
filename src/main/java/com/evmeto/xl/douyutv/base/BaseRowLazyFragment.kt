/*
 * Provides a base for lazily loaded leanback row screens: it owns a VerticalLoadMoreGridView that
 * subclasses create, an ItemBridgeAdapter that wraps the row ArrayObjectAdapter, and overlay views
 * swapped into a common FrameLayout. initView builds the grid and binds the adapter, then
 * onViewCreated restores the saved selection and calls the subclass hooks setupRows and
 * setupEventListeners. currentPosition is shared by the row selection listener, the selection
 * observer, bindGridAdapter and state saving, so a selected row survives rotation and late data
 * arrival. Overlay views and the tips card are inflated once, cached in fields and removed again
 * in onDestroyView.
 */
package com.evmeto.xl.douyutv.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.extension.getDeviceWidth
import com.evmeto.xl.douyutv.widget.TipsCardView
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView
import app.log.Logger2

abstract class BaseRowLazyFragment<P : Any> : BaseBrowseLazyFragment<P>() {

    companion object {
        private const val TAG = "BaseRowLazyFragment"
        private const val SELECTED_POSITION_KEY = "currentSelectedPosition"
        private const val NO_ALIGNMENT = Int.MIN_VALUE

        // container holding the tips card
        private const val TIPS_CONTAINER_ID = R.id.tips_container
    }

    /**
     * Running sum of upward (negative) vertical scroll deltas, compared against the device width
     * to decide when to show tips.
     */
    private var scrollOffset: Int = 0
    private var loadingView: View? = null
    private var errorView: View? = null
    private var emptyView: View? = null
    protected var rowsAdapter: ArrayObjectAdapter? = null
    var gridView: VerticalLoadMoreGridView? = null
        private set
    private var presenterSelector: PresenterSelector? = null
    private var pendingTransitionPrepare: Boolean = false
    private var userScrolling = false
    /**
     * Index of the last selected row; -1 means nothing selected, so bindGridAdapter skips
     * restoring any selection.
     */
    var currentPosition: Int = -1
        private set
    val selectedPosition: Int
        get() = currentPosition
    private val bridgeAdapter = ItemBridgeAdapter()
    private val selectionObserver = SelectionObserver()
    private val alignmentOffsetTop: Int = NO_ALIGNMENT

    /**
     * While the selection observer is pending, selections reported by the grid are ignored, so the
     * grid's own default selection cannot overwrite a restored currentPosition before the data
     * arrives.
     */
    private val rowSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            view: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            Logger2.info(TAG, "new row selected position $position subposition $subposition")
            if (!selectionObserver.isPending) {
                setSelectedPosition(position)
                onRowSelected(parent, view, position, subposition)
            }
        }
    }

    private var needShowTips = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Only tracks scrolling once needShowTips has been set to true by showTips.
            if (!needShowTips) {
                return
            }

            // Only upward scrolls count; for example, with a device width of 1920, scrolls of
            // -1000 and then -1000 make scrollOffset -2000, which is below -1920, so showTips
            // runs.
            if (dy < 0) {
                scrollOffset += dy
                if (scrollOffset < -getDeviceWidth()) {
                    showTips()
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // userScrolling is true while the grid is being dragged or settling and goes back
                // to false on idle.
                RecyclerView.SCROLL_STATE_IDLE -> if (userScrolling) {
                    userScrolling = false
                }
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> userScrolling = true
            }
        }
    }

    protected abstract fun getLayoutResourceId(): Int

    override fun getLayoutId(): Int = getLayoutResourceId()

    /**
     * Waits for the bridge adapter's first full change or insertion, then applies currentPosition
     * once; it is registered only when a saved selection exists and the adapter is still empty.
     */
    private inner class SelectionObserver : RecyclerView.AdapterDataObserver() {
        private var pending = false

        val isPending: Boolean
            get() = pending

        // pending is set before registering, so rowSelectedListener starts ignoring grid
        // selections at once.
        fun register() {
            pending = true
            bridgeAdapter.registerAdapterDataObserver(this)
        }

        fun unregister() {
            // The guard lets unregister be called repeatedly, for example from both
            // restoreSelection and releaseGridView, without unregistering twice.
            if (pending) {
                pending = false
                bridgeAdapter.unregisterAdapterDataObserver(this)
            }
        }

        fun restoreSelection() {
            // Unregistering first clears pending, so the selection that setSelectedPosition
            // triggers is passed on to rowSelectedListener normally.
            unregister()
            gridView?.setSelectedPosition(currentPosition)
        }

        override fun onChanged() {
            restoreSelection()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            restoreSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the selected row before setupRows runs, so bindGridAdapter can reselect it or
        // wait for the data.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(SELECTED_POSITION_KEY, -1)
        }

        if (alignmentOffsetTop != NO_ALIGNMENT) {
            setAlignment(alignmentOffsetTop)
        }
        setupRows()
        setupEventListeners(view, savedInstanceState)
    }

    override fun markPaused() {
        super.markPaused()

        // Does nothing if the view has no common_view_group container.
        val listView: FrameLayout = rootView?.findViewById(R.id.common_view_group) ?: return

        if (emptyView == null) {
            // The empty layout is inflated once and reused; its id lets clearPaused find and
            // remove it later.
            emptyView = LayoutInflater.from(activity).inflate(R.layout.fragment_empty, null)

            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            lp.gravity = Gravity.CENTER

            emptyView?.layoutParams = lp
            emptyView!!.id = R.id.empty_view
        }

        // A cached view may still be attached to an older parent, and adding a view that already
        // has a parent throws, so it is detached first.
        if (emptyView!!.parent != null) {
            (emptyView!!.parent as ViewGroup).removeView(emptyView)
        }

        // All other children are cleared, so the container holds only this overlay; the error and
        // loading variants below follow the same pattern.
        listView.removeAllViews()
        listView.addView(emptyView)
    }

    override fun markResumed() {
        super.markResumed()

        // Same flow as markPaused, but it shows the error layout, which clearResumed finds by its
        // error_view id.
        val listView: FrameLayout = rootView?.findViewById(R.id.common_view_group) ?: return

        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(R.layout.fragment_error, null)

            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            lp.gravity = Gravity.CENTER

            errorView?.layoutParams = lp
            errorView!!.id = R.id.error_view
        }

        if (errorView!!.parent != null) {
            (errorView!!.parent as ViewGroup).removeView(errorView)
        }

        listView.removeAllViews()
        listView.addView(errorView)
    }

    override fun markVisible() {
        super.markVisible()

        // Same flow again with the progress layout, plus a rotation animation on its image child.
        val listView: FrameLayout = rootView?.findViewById(R.id.common_view_group) ?: return

        if (loadingView == null) {
            loadingView = LayoutInflater.from(activity).inflate(R.layout.fragment_progress, null)

            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            lp.gravity = Gravity.CENTER


            loadingView?.layoutParams = lp
            loadingView!!.id = R.id.loading_view
        }

        if (loadingView!!.parent != null) {
            (loadingView!!.parent as ViewGroup).removeView(loadingView)
        }

        listView.removeAllViews()
        listView.addView(loadingView)

        val image = listView.findViewById<View>(R.id.image)
        if (image != null) {
            // The animation is cached in a view tag so repeated calls reuse one Animation
            // instance, and clearVisible can cancel that same instance.
            var tag: Any? = image.getTag(R.id.animation_tag)
            if (tag == null) {
                tag = AnimationUtils.loadAnimation(context, R.anim.loading_rotation)
                image.setTag(R.id.animation_tag, tag)
            }
            val anim = tag as Animation
            image.animation = anim
            image.startAnimation(anim)
        }
    }

    override fun clearPaused() {
        super.clearPaused()
        val listView = rootView?.findViewById<FrameLayout>(R.id.common_view_group) ?: return
        listView.removeView(listView.findViewById(R.id.empty_view))
    }

    override fun clearResumed() {
        super.clearResumed()
        val listView = rootView?.findViewById<FrameLayout>(R.id.common_view_group) ?: return
        listView.removeView(listView.findViewById(R.id.error_view))
    }

    override fun clearVisible() {
        super.clearVisible()
        val listView = rootView?.findViewById<FrameLayout>(R.id.common_view_group) ?: return
        val image = listView.findViewById<View>(R.id.image)
        if (image != null) {
            // Cancels the cached rotation before the loading view is removed.
            val anim = image.getTag(R.id.animation_tag) as Animation?
            anim?.cancel()
        }
        listView.removeView(listView.findViewById(R.id.loading_view))
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        initGridView(mRootView)
    }

    /**
     * Caches up to 20 off-screen row views, then attaches the selection and scroll listeners
     * before binding the adapter.
     */
    private fun initGridView(view: View) {
        this.gridView = createGridView(view)

        gridView!!.setItemViewCacheSize(20)

        gridView!!.setOnChildViewHolderSelectedListener(rowSelectedListener)
        gridView!!.addOnScrollListener(scrollListener)

        bindGridAdapter()

        // Replays an onTransitionPrepare call that arrived before the grid existed.
        if (pendingTransitionPrepare) {
            pendingTransitionPrepare = false
            onTransitionPrepare()
        }
    }

    protected abstract fun createGridView(view: View): VerticalLoadMoreGridView

    /**
     * Anchors the selected item's top edge a fixed number of pixels from the window top; a percent
     * of -1 disables percent-based alignment, and WINDOW_ALIGN_NO_EDGE keeps that offset at both
     * ends of the list.
     */
    open fun setAlignment(windowAlignOffsetTop: Int) {
        gridView?.let {
            it.setItemAlignmentOffset(0)
            it.setItemAlignmentOffsetPercent(-1f)
            it.setWindowAlignmentOffset(windowAlignOffsetTop)
            it.setWindowAlignmentOffsetPercent(-1f)

            it.setWindowAlignment(BaseGridView.WINDOW_ALIGN_NO_EDGE)
        }
    }

    protected abstract fun setupRows()

    protected abstract fun setupEventListeners(view: View, savedInstanceState: Bundle?)

    override fun isScrolling(): Boolean {
        // Reports false when there is no grid yet.
        return gridView?.let { it.scrollState != RecyclerView.SCROLL_STATE_IDLE } ?: false
    }

    protected open fun onRowSelected(
        parent: RecyclerView,
        view: RecyclerView.ViewHolder?,
        position: Int,
        subposition: Int
    ) {

    }

    fun setAdapter(adapter: ArrayObjectAdapter?) {
        rowsAdapter = adapter
        updateAdapter()
    }

    /**
     * Subclasses may call this before the grid exists; the bridge adapter is then only configured,
     * and initGridView binds it later.
     */
    protected open fun updateAdapter() {
        bridgeAdapter.setAdapter(rowsAdapter)
        bridgeAdapter.setPresenter(presenterSelector)
        if (gridView != null) {
            bindGridAdapter()
        }
    }

    /**
     * Requires gridView to be non-null; returns early while there are no rows.
     */
    fun bindGridAdapter() {
        if (rowsAdapter == null) {
            return
        }
        gridView!!.let {
            // The adapter is set only when it differs, since replacing a RecyclerView adapter
            // discards its existing views.
            if (it.adapter !== bridgeAdapter) {
                it.adapter = bridgeAdapter
            }
            // For example, a restored position of 5 with no items yet registers the observer, and
            // position 5 is selected once items are inserted; with items present it is selected at
            // once.
            if (bridgeAdapter.itemCount == 0 && selectedPosition >= 0) {
                selectionObserver.register()
            } else {
                if (selectedPosition >= 0) {
                    it.setSelectedPosition(selectedPosition)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every overlay, cancels the loading animation and the tips card, then drops the
        // grid, which is recreated in initView.
        clearVisible()
        clearResumed()
        clearPaused()
        hideTips()
        releaseGridView()
    }

    protected fun releaseGridView() {
        // Clearing pending here keeps rowSelectedListener from staying blocked on the next view.
        selectionObserver.unregister()
        gridView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the selected row so that onViewCreated can restore it after the fragment is
        // recreated.
        outState.putInt(SELECTED_POSITION_KEY, selectedPosition)
    }

    open fun onTransitionPrepare(): Boolean {
        // Turns off child layout animation and scrolling and returns true when the grid exists;
        // otherwise it records the request, returns false, and initGridView applies it later.
        gridView?.apply {
            setAnimateChildLayout(false)
            isScrollEnabled = false
            return true
        }
        pendingTransitionPrepare = true
        return false
    }

    fun setSelectedPosition(position: Int) {
        currentPosition = position
    }

    /* 显示提示卡片 */
    open fun showTips() {
        context ?: return
        // Needs a context and a tips container; the container is cleared of all other children
        // before the card is added.
        val listView: FrameLayout = rootView?.findViewById(TIPS_CONTAINER_ID) ?: return

        // Shows at most one tips card at a time.
        if (listView.findViewById<View>(R.id.tips) != null) {
            return
        }

        val tipsCardView = TipsCardView(context!!)
        tipsCardView.id = R.id.tips

        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_HORIZONTAL
        lp.topMargin = context!!.resources.getDimensionPixelSize(R.dimen.design_44)

        tipsCardView.layoutParams = lp
        listView.removeAllViews()
        listView.addView(tipsCardView)

        // When the card reports itself hidden, it is removed from the container through hideTips.
        tipsCardView.setVisibleListener(object : TipsCardView.Listener {
            override fun onHidden() {
                hideTips()
            }

            override fun onShown() = Unit
        })
        tipsCardView.show()

        // From here on, upward scrolling is accumulated in scrollOffset by the scroll listener.
        needShowTips = true
    }

    open fun hideTips() {
        if (context == null) {
            return
        }

        val listView: FrameLayout = rootView?.findViewById(TIPS_CONTAINER_ID) ?: return

        // Removes only the tips card and leaves other children of the container in place.
        val view: TipsCardView? = listView.findViewById(R.id.tips)
        view?.let { listView.removeView(it) }
    }

    fun getBridgeAdapter(): ItemBridgeAdapter = bridgeAdapter

    /**
     * True only when a rows adapter is set and holds at least one item.
     */
    open fun hasData(): Boolean = rowsAdapter?.let {
        it.size() > 0
    } ?: false
}
