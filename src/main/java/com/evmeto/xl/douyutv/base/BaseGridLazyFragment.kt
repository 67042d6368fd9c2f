/*
 * Hosts a leanback vertical grid, built by a VideoGridContract.Presenter, inside a lazily loaded
 * browse fragment. As the base class marks load states, it swaps loading, empty and error
 * placeholder views into the activity_frame container. setPresenter has to come before initView,
 * which creates the grid's view holder from the presenter and binds the adapter into it straight
 * away; later bindAdapter calls rebind and restore the last selection. Grid selection and child
 * layout both lead to checkFirstRowEdge, which tells subclasses through setAtEdge whether the
 * selected item has no earlier item in its row. Scrolling upward past a device width shows a tips
 * card in tips_container until initialized is set.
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
import androidx.leanback.transition.TransitionHelper
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnChildLaidOutListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.extension.getDeviceWidth
import com.evmeto.xl.douyutv.widget.TipsCardView
import app.log.Logger2

abstract class BaseGridLazyFragment<P : Any> : BaseBrowseLazyFragment<P>() {

    /**
     * Sum of the upward (negative) dy values seen by onScrolled; downward scrolls are never added,
     * so the value only moves further below zero.
     */
    private var scrollOffset = 0
    private var scrolling = false
    /**
     * Adapter position of the last selected grid item, or -1 until the first selection;
     * updateAdapter restores it after rebinding.
     */
    var selectedPosition = -1
        private set


    protected lateinit var adapter: ArrayObjectAdapter
    private var presenter: VideoGridContract.Presenter? = null
    /**
     * Created in initView and set to null in onDestroyView; the !! uses elsewhere assume they run
     * between those two points.
     */
    var viewHolder: VideoGridContract.Presenter.ViewHolder? = null
        private set

    private var onItemViewClickedListener: OnItemViewClickedListener? = null

    /**
     * Stores the listener and hands it to the presenter at once if one is already set;
     * setPresenter also forwards a stored listener, so either call order ends with the presenter
     * holding it.
     */
    fun setOnItemViewClickedListener(onItemViewClickedListener: OnItemViewClickedListener?) {
        this.onItemViewClickedListener = onItemViewClickedListener
        presenter?.onItemViewClickedListener = this.onItemViewClickedListener
    }

    var onItemViewSelectedListener: OnItemViewSelectedListener? = null


    private var transitionScene: Any? = null


    override fun initData(bundle: Bundle?) {}

    /**
     * Installed on the presenter by setPresenter. It reads the position from the grid itself, not
     * from the item arguments, runs the edge check through gridOnItemSelected, then passes the
     * original arguments on to the public onItemViewSelectedListener.
     */
    private val itemSelectedListener: OnItemViewSelectedListener =
        OnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            val position = viewHolder!!.getGridView().selectedPosition
            Logger2.verbose(TAG, "grid selected position $position")

            gridOnItemSelected(position)

            onItemViewSelectedListener?.onItemSelected(
                itemViewHolder, item, rowViewHolder, row
            )
        }


    /**
     * Re-runs the edge check whenever the child at adapter position 0 is laid out, so the edge
     * state is refreshed after binding even when no new selection event arrives.
     */
    private val childLaidOutListener: OnChildLaidOutListener =
        OnChildLaidOutListener { _, _, position, _ ->
            if (position == 0) checkFirstRowEdge()
        }

    /**
     * Does nothing before initView has created the view holder. After that it rebinds the whole
     * adapter and puts the grid selection back, unless nothing was ever selected.
     */
    private fun updateAdapter() {
        if (viewHolder != null) {
            presenter!!.onBindViewHolder(viewHolder!!, adapter)
            if (selectedPosition != -1) {
                viewHolder!!.getGridView().selectedPosition = selectedPosition
            }
        }
    }


    protected var emptyView: View? = null
    protected var loadingView: View? = null
    protected var errorView: View? = null

    /**
     * Shows the error placeholder. The view is inflated once and reused, detached from any earlier
     * parent, and the frame is emptied first, so this placeholder is the only child of
     * activity_frame. Returns quietly if the root view or the frame is missing.
     */
    override fun markPaused() {
        super.markPaused()

        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.activity_frame) ?: return

        if (errorView == null) {
            errorView = LayoutInflater.from(activity)
                    .inflate(R.layout.brvah_quick_view_error, null)
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER
            errorView!!.layoutParams = layoutParams
            errorView!!.id = R.id.id_view_error
        }

        errorView?.let {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(errorView)
            }
        }

        frameLayout.removeAllViews()
        frameLayout.addView(errorView)
    }


    /**
     * Same pattern as markPaused, but with the empty placeholder.
     */
    override fun markResumed() {
        super.markResumed()

        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.activity_frame) ?: return

        if (emptyView == null) {
            emptyView = LayoutInflater.from(activity)
                    .inflate(R.layout.brvah_quick_view_empty, null)
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER
            emptyView!!.layoutParams = layoutParams
            emptyView!!.id = R.id.id_view_empty
        }


        emptyView?.let {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(emptyView)
            }
        }

        frameLayout.removeAllViews()
        frameLayout.addView(emptyView)
    }

    /**
     * Same pattern with the loading placeholder. It also starts a rotation on the placeholder's
     * child with id image; the animation is loaded once and cached as a tag on that view, so
     * clearVisible can find and cancel it.
     */
    override fun markVisible() {
        super.markVisible()
        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.activity_frame) ?: return

        if (loadingView == null) {
            loadingView = LayoutInflater.from(activity)
                    .inflate(R.layout.brvah_quick_view_loading, null)
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER
            loadingView!!.layoutParams = layoutParams
            loadingView!!.id = R.id.id_view_loading
        }

        loadingView?.let {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(loadingView)
            }
        }

        frameLayout.removeAllViews()
        frameLayout.addView(loadingView)

        val ivLoading = frameLayout.findViewById<View>(R.id.image)
        ivLoading?.let { iv ->
            val rotation: Animation? = iv.getTag(R.id.id_animation_loading) as Animation?
                    ?: AnimationUtils.loadAnimation(context, R.anim.anim_rotate).also {
                        iv.setTag(R.id.id_animation_loading, it)
                    }

            iv.animation = rotation
            iv.startAnimation(rotation)
        }

    }

    /**
     * Cancels the cached rotation before removing the loading placeholder by its id; removing by
     * id leaves other children of the frame in place.
     */
    override fun clearVisible() {
        super.clearVisible()

        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.activity_frame) ?: return

        val ivLoading = frameLayout.findViewById<View>(R.id.image)
        ivLoading?.let { iv ->
            val rotation: Animation? = iv.getTag(R.id.id_animation_loading) as Animation?
            rotation?.cancel()
        }

        frameLayout.removeView(frameLayout.findViewById(R.id.id_view_loading))
    }

    override fun clearResumed() {
        super.clearResumed()

        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.activity_frame) ?: return

        frameLayout.removeView(frameLayout.findViewById(R.id.id_view_empty))
    }

    override fun clearPaused() {
        super.clearPaused()

        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.activity_frame) ?: return

        frameLayout.removeView(frameLayout.findViewById(R.id.id_view_error))
    }

    protected fun clearViewHolder() {
        viewHolder = null
    }

    override fun getLayoutId(): Int = layoutResourceId

    protected val layoutResourceId: Int
        get() = R.layout.fragment_grid


    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    scrolling = false
                }

                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    scrolling = true
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Show the tips card once the grid has been scrolled back up by more than a screen width
            if (!initialized && dy < 0) {
                // Example: with a device width of 1920, upward scrolls of dy -1000 and then -1000
                // bring scrollOffset to -2000, which is below -1920, so showTipsView runs; because
                // it sets initialized, this branch is skipped afterwards.
                scrollOffset += dy
                if (scrollOffset < -getDeviceWidth()) {
                    showTipsView()
                }
            }
        }
    }

    /**
     * Returns quietly if the fragment is detached or no tips card is present; it is called when
     * the card reports it is hidden and from onDestroyView.
     */
    open fun removeTipsView() {
        context ?: return
        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.tips_container) ?: return
        val tipsView = frameLayout.findViewById<TipsCardView>(R.id.id_view_tips) ?: return
        frameLayout.removeView(tipsView)
    }

    open fun showTipsView() {
        context ?: return
        val activityRootView = rootView ?: return
        val frameLayout = activityRootView.findViewById<FrameLayout>(R.id.tips_container) ?: return

        // Prevents a second card while one is still in the container.
        if (frameLayout.findViewById<View>(R.id.id_view_tips) != null) return

        val view = TipsCardView(requireContext())
        view.id = R.id.id_view_tips
        val layoutParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL
        layoutParam.topMargin = requireContext().resources.getDimensionPixelSize(R.dimen.dp_63)
        view.layoutParams = layoutParam
        // Empties the container so the new card is its only child.
        frameLayout.removeAllViews()
        frameLayout.addView(view)
        view.setVisibleListener(object : TipsCardView.Listener {
            override fun onShown() {

            }

            override fun onHidden() {
                removeTipsView()
            }
        })
        view.show()

        // Once this is set, the scroll listener stops calling this method.
        initialized = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reselecting the same position is ignored, so the edge check runs only when the position
     * changes. Overrides that skip super leave selectedPosition unchanged, and checkFirstRowEdge
     * and updateAdapter read that value.
     */
    protected open fun gridOnItemSelected(position: Int) {
        if (position != selectedPosition) {
            selectedPosition = position
            checkFirstRowEdge()
        }
    }

    /**
     * Receives true when the selected item has no earlier item in its row, and false otherwise.
     */
    protected abstract fun setAtEdge(atEdge: Boolean)

    /**
     * Returns without calling setAtEdge when the selected position has no view holder, which
     * covers the initial -1 and items not laid out. Example: if rows hold four items, position 4
     * starts the second row, so setAtEdge(true) is called; position 5 leads to setAtEdge(false).
     */
    fun checkFirstRowEdge() {
        viewHolder!!.getGridView().findViewHolderForAdapterPosition(selectedPosition) ?: return

        if (viewHolder!!.getGridView().hasPreviousViewInSameRow(selectedPosition)) {
            setAtEdge(false)
        } else {
            setAtEdge(true)
        }
    }

    /**
     * A missing view holder counts as idle, so this reports false before initView and after
     * onDestroyView.
     */
    override fun isScrolling(): Boolean {
        return (viewHolder?.getGridView()?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE) != RecyclerView.SCROLL_STATE_IDLE
    }


    /**
     * Needs setPresenter to have run first because of presenter!!, and needs a browse_grid_dock
     * view in the layout.
     */
    override fun initView(mRootView: View) {
        super.initView(mRootView)
        val browseGridDock = mRootView.findViewById<ViewGroup>(R.id.browse_grid_dock)

        viewHolder = presenter!!.onCreateViewHolder(browseGridDock) as VideoGridContract.Presenter.ViewHolder

        browseGridDock!!.addView(viewHolder!!.view)

        viewHolder!!.getGridView().setOnChildLaidOutListener(childLaidOutListener)

        viewHolder!!.getGridView().addOnScrollListener(scrollListener)
        // Keeps up to 60 off-screen item views for reuse without rebinding them.
        viewHolder!!.getGridView().setItemViewCacheSize(60)

        // The scene's enter action marks the entrance transition as finished through
        // setEntranceTransitionState(true).
        transitionScene = TransitionHelper.createScene(browseGridDock, Runnable { setEntranceTransitionState(true) })

        // adapter must already be set through bindAdapter, or this lateinit access throws.
        updateAdapter()

    }

    /**
     * Removes all placeholders and the tips card, then drops the view holder. Grid calls such as
     * checkFirstRowEdge need initView to create a new view holder before they can run again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearVisible()
        clearResumed()
        clearPaused()
        removeTipsView()
        clearViewHolder()

    }

    open fun setEntranceTransitionState(afterTransition: Boolean) {
        presenter!!.setEntranceTransitionState(viewHolder!!, afterTransition)
    }

    /**
     * Can be called before initView: the adapter is only stored then and gets bound once the view
     * holder exists; later calls rebind at once.
     */
    fun bindAdapter(adapter: ArrayObjectAdapter) {
        this.adapter = adapter
        updateAdapter()
    }

    /**
     * Rejects null with IllegalArgumentException even though the parameter type allows it.
     */
    fun setPresenter(presenter: VideoGridContract.Presenter?) {
        if (presenter == null) {
            throw IllegalArgumentException("VideoGridContract.Presenter may not be null")
        }
        this.presenter = presenter
        this.presenter!!.setOnItemViewSelectedListener(itemSelectedListener)
        if (onItemViewClickedListener != null) {
            this.presenter!!.onItemViewClickedListener = onItemViewClickedListener
        }
    }

    companion object {
        private const val TAG = "BaseGridLazyFragment"

        private var gridColumns = 4

        /**
         * Returns the companion's gridColumns, which starts at 4; nothing in this class changes
         * it.
         */
        fun getGridColumnCount(): Int {
            return gridColumns
        }
    }

}
