/*
 * Drives a vertically scrolling grid page. A grid presenter passed to setGridPresenter builds the
 * grid view holder in bindUI, and bindAdapter binds the current adapter to it while restoring any
 * remembered selection. Selection events pass through an internal listener that records the
 * position and asks the subclass, through showHeader, to show or hide its header, and then
 * forwards the event to an outside listener. Progress, error and empty views share one dock, and a
 * tips view in a second dock appears after enough upward scrolling. The presenter and adapter must
 * both be set before bindUI runs, and onDestroyView drops the overlays and the view holder.
 */
package com.evmeto.xl.douyutv.fragment.base

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.evmeto.lib.app.AppGlobals
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.utils.DisplayUtils2
import com.evmeto.xl.douyutv.widget.TipsView
import com.evmeto.xl.leanback.transition.TransitionHelper
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.OnChildLaidOutListener
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.OnItemViewSelectedListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter

/**
 * 文件名称：BaseGridLazyFragment
 * 内容摘要：网格列表页面基类
 */
abstract class BaseGridLazyFragment<P : com.evmeto.tv.frame.mvp.Presenter<*>> : BaseBrowseLazyFragment<P>() {
    /**
     * Set only through setGridPresenter. bindUI, bindAdapter and setEntranceTransitionState
     * dereference it with !!, so it must be set before the view is built.
     */
    private var gridPresenter: VideoGridContract.Presenter? = null

    /**
     * Created in bindUI and cleared in onDestroyView, so it is null whenever no grid view exists.
     * isScrolling and bindAdapter check for that.
     */
    var gridViewHolder: VideoGridContract.Presenter.ViewHolder? = null
        private set

    /**
     * Called after the internal listener has recorded the new selection, so selectedPosition
     * already holds the grid's position when this listener runs.
     */
    var onItemViewSelectedListener: OnItemViewSelectedListener? = null

    /**
     * Kept here so that a listener set before setGridPresenter is still handed to the presenter
     * when it arrives.
     */
    private var onItemViewClickedListener: OnItemViewClickedListener? = null

    private var sceneAfterEntranceTransition: Any? = null

    /**
     * Must be assigned before bindUI, because bindAdapter reads it there and reading an unassigned
     * lateinit property throws.
     */
    protected lateinit var adapter: ArrayObjectAdapter

    /**
     * True from the first dragging or settling state until the grid goes idle, so the idle-state
     * Glide call runs only after a real scroll.
     */
    private var sIsScrolling = false
    /**
     * Running sum of upward scroll distance, where upward dy is negative, compared against the
     * tips threshold.
     */
    private var scrollAmountDy: Int = 0

    /**
     * 加载进度视图
     */
    protected var progressView: View? = null
    /**
     * Inflated on first use and reused. It shares spinner_dock with progressView and emptyView.
     */
    protected var errorView: View? = null
    protected var emptyView: View? = null

    /**
     * 当前选中的位置
     */
    var selectedPosition = -1
        private set

    /**
     * Repeats of the current position are ignored, so the header check runs only when the
     * selection actually moves. A value of -1 means nothing has been selected yet.
     */
    protected open fun setSelectedPosition2(position: Int) {
        if (position != selectedPosition) {
            selectedPosition = position
            showOrHideHeader()
        }
    }

    /**
     * Reports false when no view holder exists, and otherwise true in every state except
     * SCROLL_STATE_IDLE.
     */
    override val isScrolling: Boolean
        get() {
            return gridViewHolder?.run {
                gridView.scrollState != RecyclerView.SCROLL_STATE_IDLE
            } ?: false
        }

    /**
     * If the selected position has no view holder yet, nothing changes. Otherwise the header is
     * shown exactly when the grid reports no earlier view in the same row as that position.
     * gridViewHolder must not be null here.
     */
    fun showOrHideHeader() {
        gridViewHolder!!.run {
            gridView.findViewHolderForAdapterPosition(selectedPosition)?.run {
                if (!gridView.hasPreviousViewInSameRow(selectedPosition)) {
                    showHeader(true)
                } else {
                    showHeader(false)
                }
            }
        }
    }

    /**
     * Rejects null. It then routes the grid's selection events through
     * internalItemSelectedListener and passes on any click listener that was set earlier.
     */
    fun setGridPresenter(presenter: VideoGridContract.Presenter?) {
        if (presenter == null) {
            throw IllegalArgumentException("VideoGridContract.Presenter may not be null")
        }
        this.gridPresenter = presenter
        this@BaseGridLazyFragment.gridPresenter!!.setOnItemViewSelectedListener(internalItemSelectedListener)
        if (this.onItemViewClickedListener != null) {
            this.gridPresenter!!.setOnItemViewClickedListener(onItemViewClickedListener)
        }
    }

    /**
     * May be called before or after setGridPresenter. In either order the presenter ends up
     * holding this listener.
     */
    fun setOnItemViewClickedListener(listener: OnItemViewClickedListener?) {
        onItemViewClickedListener = listener
        if (gridPresenter != null) {
            gridPresenter!!.setOnItemViewClickedListener(onItemViewClickedListener)
        }
    }

    /**
     * Rebinds at once if the grid exists. Otherwise bindUI binds the stored adapter later.
     */
    fun updateAdapter(adapter: ArrayObjectAdapter) {
        this.adapter = adapter
        bindAdapter()
    }

    protected val layoutResourceId: Int
        get() = R.layout.fragment_main_grid

    /**
     * 返回要填充的布局ID
     */
    override fun getLayoutId(): Int {
        return layoutResourceId
    }

    protected abstract fun showHeader(show: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        val gridDock = rootView.findViewById<ViewGroup>(R.id.browse_grid_dock)
        // The presenter builds the view holder inside browse_grid_dock, and the dock then hosts
        // that holder's view.
        gridViewHolder = gridPresenter!!.createViewHolder(gridDock)
        gridDock.addView(gridViewHolder!!.view)
        // Rechecks the header when position 0 is laid out, which covers the first layout even if
        // the selection never changed.
        gridViewHolder!!.gridView.setOnChildLaidOutListener(childLaidOutListener)
        gridViewHolder!!.gridView.addOnScrollListener(scrollListener)
        // Restricts the grid to vertical scrolling.
        gridViewHolder!!.gridView.setScrollHorizontally(false)
        // Keeps up to 60 off-screen item views cached, so items scrolled back into view can be
        // reused without rebinding.
        gridViewHolder!!.gridView.setItemViewCacheSize(60)
        // Entering this scene runs setEntranceTransitionState(true), which needs both the
        // presenter and the view holder.
        sceneAfterEntranceTransition = TransitionHelper.createScene(gridDock, Runnable { setEntranceTransitionState(true) })
        // Called last, because it needs the view holder created above.
        bindAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The overlays are removed while the root view is still reachable, and only then is the view
     * holder dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        hideError()
        hideEmpty()
        hideTips()
        releaseGridViewHolder()
    }

    private val internalItemSelectedListener = object : OnItemViewSelectedListener {
        override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?,
                                    rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            // The position is read from the grid itself, not from the item arguments.
            var position: Int
            gridViewHolder!!.run {
                position = gridView.selectedPosition
                TvLogger.log(logTag, "grid selected position $position")
                setSelectedPosition2(position)
            }
            onItemViewSelectedListener?.onItemSelected(itemViewHolder, item, rowViewHolder, row)
        }
    }

    /**
     * The paired Glide calls run on the application object, not on this fragment.
     */
    private var scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Dragging and settling both count as scrolling.
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    sIsScrolling = true
                    com.bumptech.glide.i.b(AppGlobals.application).b()
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // The idle-state Glide call runs only if a scrolling state came before it, so
                    // repeated idle events trigger it once.
                    if (sIsScrolling) {
                        com.bumptech.glide.i.b(AppGlobals.application).c()
                    }
                    sIsScrolling = false
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only upward movement counts, and only while no tip has been shown. For example, with
            // a threshold of 300, three scrolls of dy -120 reach -360, and showTips runs.
            if (!isTipShowed && dy < 0 ) {
                scrollAmountDy += dy

                if (scrollAmountDy < -DisplayUtils2.tipsScrollThreshold) {
                    showTips()
                }
            }
        }
    }

    private var childLaidOutListener = object : OnChildLaidOutListener {

        override fun onChildLaidOut(parent: ViewGroup, view: View, position: Int, id: Long) {
            if (position == 0) {
                showOrHideHeader()
            }
        }

    }

    /**
     * 绑定数据
     */
    private fun bindAdapter() {
        // Does nothing until bindUI has created the view holder.
        if (gridViewHolder != null) {
            gridPresenter!!.onBindViewHolder(gridViewHolder!!, adapter)
            // Restores the remembered selection, for example position 7 after the adapter is
            // replaced.
            if (selectedPosition != -1) {
                gridViewHolder!!.gridView.setSelectedPosition(selectedPosition)
            }
        }
    }

    protected fun releaseGridViewHolder() {
        gridViewHolder = null
    }

    override fun setEntranceTransitionState(isAfterTransition: Boolean) {
        // Both the presenter and the view holder must exist when this runs.
        gridPresenter!!.setEntranceTransitionState(gridViewHolder!!, isAfterTransition)
    }

    override fun showProgress() {
        super.showProgress()
        val spinner = rootView?.findViewById<FrameLayout>(R.id.spinner_dock)
        spinner?.run {
            if (progressView == null) {
                progressView = LayoutInflater.from(activity).inflate(R.layout.fragment_spinner, null)
                // A value of -1 is MATCH_PARENT, so the spinner fills the dock and is centred in
                // it.
                val layoutParam = FrameLayout.LayoutParams(-1, -1)
                layoutParam.gravity = Gravity.CENTER
                progressView!!.layoutParams = layoutParam
                progressView!!.setId(R.id.id_progress)
            }

            if (progressView != null) {
                // A view can have only one parent, and addView throws if the view is still
                // attached to another one.
                if (progressView!!.parent != null) {
                    (progressView!!.parent as ViewGroup).removeView(progressView)
                }
            }

            // Clearing the dock also removes the error or empty view, so only one state view shows
            // at a time.
            removeAllViews()
            addView(progressView)

            val imageView = findViewById<View>(R.id.image)
            if (imageView != null) {
                // The animation is stored in the image's tag, so later calls reuse it instead of
                // loading it again.
                var anim: Animation? = imageView.getTag(R.id.id_progress_animator) as Animation?
                if (anim == null) {
                    anim = AnimationUtils.loadAnimation(this@BaseGridLazyFragment.context, R.anim.anim_rotate_main_progress)
                    imageView.setTag(R.id.id_progress_animator, anim)
                }
                imageView.setAnimation(anim)
                imageView.startAnimation(anim)
            }
        }

    }

    override fun hideProgress() {
        super.hideProgress()
        val spinner = rootView?.findViewById<FrameLayout>(R.id.spinner_dock)
        spinner?.run {
            val imageView = findViewById<View>(R.id.image)
            if (imageView != null) {
                // Stops the rotation before the spinner is removed. If no spinner is present, the
                // lookup finds nothing and no view is removed.
                val anim = imageView.getTag(R.id.id_progress_animator) as Animation?
                anim?.run { cancel() }
            }
            removeView(findViewById(R.id.id_progress))
        }
    }

    override fun showError() {
        super.showError()
        val spinner = rootView?.findViewById<FrameLayout>(R.id.spinner_dock)
        spinner?.run {
            if (errorView == null) {
                errorView = LayoutInflater.from(activity).inflate(R.layout.fragment_error, null)
                val layoutParam = FrameLayout.LayoutParams(-1, -1)
                layoutParam.gravity = Gravity.CENTER
                errorView!!.layoutParams = layoutParam
                errorView!!.setId(R.id.id_error)
            }

            if (errorView != null) {
                if (errorView!!.parent != null) {
                    (errorView!!.parent as ViewGroup).removeView(errorView)
                }
            }
            // Clears any progress or empty view so that only the error view remains.
            removeAllViews()
            addView(errorView)
        }
    }

    override fun hideError() {
        super.hideError()
        val container = rootView?.findViewById<FrameLayout>(R.id.spinner_dock)
        container?.run {
            // Removes only the error view by its id, and leaves any other child in the dock.
            removeView(findViewById(R.id.id_error))
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        val spinner = rootView?.findViewById<FrameLayout>(R.id.spinner_dock)
        spinner?.run {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(activity).inflate(R.layout.fragment_empty, null)
                val layoutParam = FrameLayout.LayoutParams(-1, -1)
                layoutParam.gravity = Gravity.CENTER
                emptyView!!.layoutParams = layoutParam
                emptyView!!.setId(R.id.id_empty)
            }

            if (emptyView != null) {
                if (emptyView!!.parent != null) {
                    (emptyView!!.parent as ViewGroup).removeView(emptyView)
                }
            }

            // Clears any progress or error view so that only the empty view remains.
            removeAllViews()
            addView(emptyView)
        }
    }

    override fun hideEmpty() {
        super.hideEmpty()
        val container = rootView?.findViewById<FrameLayout>(R.id.spinner_dock)
        container?.run {
            removeView(findViewById(R.id.id_empty))
        }
    }

    override fun showTips() {
        // Does nothing when the fragment has no context or no root view.
        if (context != null && rootView != null) {
            val tipsDock = rootView?.findViewById<FrameLayout>(R.id.tips_dock)

            tipsDock?.run {
                val tips = tipsDock.findViewById<View>(R.id.id_tips_back)
                // Allows only one tips view at a time. Calls made while one is present do nothing.
                if (tips == null) {
                    val tipsView = TipsView(this@BaseGridLazyFragment.context!!)
                    tipsView.setId(R.id.id_tips_back)
                    // A value of -2 is WRAP_CONTENT. The view is centred horizontally and lowered
                    // by the py945 dimension.
                    val layoutParam = FrameLayout.LayoutParams(-2, -2)
                    layoutParam.gravity = Gravity.CENTER_HORIZONTAL
                    layoutParam.topMargin = this@BaseGridLazyFragment.context!!.resources.getDimensionPixelSize(R.dimen.py945)

                    tipsView.setLayoutParams(layoutParam)
                    removeAllViews()
                    addView(tipsView)

                    tipsView.setVisibleListener(object : TipsView.TipsVisibleListener {
                        override fun onShow() {

                        }

                        override fun onHide() {
                            // When the tips view hides itself, it is also removed from the dock.
                            hideTips()
                        }
                    })
                    tipsView.show()

                    // Setting this stops the scroll listener from adding up further upward
                    // scrolling.
                    isTipShowed = true
                }
            }
        }


    }

    override fun hideTips() {
        if (context != null && rootView != null) {
            val container = rootView?.findViewById<FrameLayout>(R.id.tips_dock)
            container?.run {
                // Removes only the view. This method leaves isTipShowed unchanged.
                removeView(findViewById<TipsView>(R.id.id_tips_back))
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    companion object {
        private var logTag = "BaseGridLazyFragment"
        /**
         * Fixed at 4, and readable from outside only through columns.
         */
        private var columnCount = 4
        val columns: Int
            get() = columnCount
    }
}
