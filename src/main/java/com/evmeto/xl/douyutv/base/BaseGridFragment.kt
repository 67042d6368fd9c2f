/*
 * Builds the browse grid: initView places a VideoGridContract presenter's view holder in the grid
 * dock and binds the subclass's mAdapter to it. It also runs an entrance scene that puts the
 * presenter into its after-transition state. Layouts of position 0 trigger checkFirstRowFocus,
 * which reports to the abstract onFirstRowFocusChanged. A scroll listener counts upward scrolling
 * and shows a tips card once the total passes the device width. mAdapter is lateinit and read in
 * initView, so a subclass must assign it before initView runs.
 */
package com.evmeto.xl.douyutv.base

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.leanback.transition.TransitionHelper
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnChildLaidOutListener
import androidx.recyclerview.widget.RecyclerView

import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.extension.getDeviceWidth
import com.evmeto.xl.douyutv.widget.TipsCardView
import com.evmeto.xl.douyutv.R
import com.evmeto.tv.frame.mvp.BasePresenter

abstract class BaseGridFragment<T : BasePresenter<*>?> : BaseBrowseLazyFragment<T>() {
    protected lateinit var mAdapter: ArrayObjectAdapter
    private var presenter: VideoGridContract.Presenter? = null
    private var viewHolder: VideoGridContract.Presenter.ViewHolder? = null
    private var scene: Any? = null
    private var isScrolling = false
    private var scrollOffset = 0
    /**
     * -1 means no selection has been recorded; checkFirstRowFocus stores the grid's selection
     * here, and updateAdapter restores it after rebinding.
     */
    private var selectedPosition = -1
    protected var isTipsShown = false
    private val childLaidOutListener = OnChildLaidOutListener { parent, view, position, id ->
        //watch first row focus change
        if (position == 0) {
            checkFirstRowFocus()
        }
    }

    protected fun clearViewHolder() {
        viewHolder = null
    }

    private fun updateAdapter() {
        if (viewHolder != null) {
            presenter!!.onBindViewHolder(viewHolder!!, mAdapter)
            if (selectedPosition != -1) {
                viewHolder!!.getGridView()
                    .setSelectedPosition(selectedPosition)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        val gridDock = view.findViewById<ViewGroup>(R.id.browse_grid_dock)
        // The column count comes from BaseGridLazyFragment.getGridColumnCount and is set before
        // the view holder is created.
        presenter = VideoGridContract.Presenter(4)
        presenter!!.setNumberOfColumns(BaseGridLazyFragment.getGridColumnCount())
        viewHolder = presenter!!.onCreateViewHolder(gridDock) as VideoGridContract.Presenter.ViewHolder
        gridDock!!.addView(viewHolder!!.view)
        viewHolder!!.getGridView()
            .setOnChildLaidOutListener(childLaidOutListener)
        viewHolder!!.getGridView()
            .addOnScrollListener(scrollListener)
        // The lambda is the scene's enter action; runTransition enters the scene with no
        // transition, so onSceneReady sets the after-transition state.
        scene = TransitionHelper.createScene(gridDock) {
            onSceneReady()
        }
        TransitionHelper.runTransition(scene, null)
        updateAdapter()
    }

    /**
     * After clearViewHolder, updateAdapter does nothing, and methods that use viewHolder with !!
     * would throw, so they are only valid while the view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearAnimatedCard()
        clearSecondCard()
        clearFirstCard()
        removeTipsCard()
        clearViewHolder()
    }

    private fun onSceneReady() {
        setEntranceTransitionState(true)
    }

    open fun setEntranceTransitionState(afterTransition: Boolean) {
        presenter!!.setEntranceTransitionState(viewHolder!!, afterTransition)
    }

    protected abstract fun onFirstRowFocusChanged(hasFocus: Boolean)

    /**
     * Returns without reporting when the selection has no laid-out view holder, as with -1 or an
     * off-screen item; otherwise it reports true when the grid has no earlier view in the
     * selection's grid row.
     */
    fun checkFirstRowFocus() {
        selectedPosition = viewHolder!!.getGridView().selectedPosition
        if (viewHolder!!.getGridView()
                .findViewHolderForAdapterPosition(selectedPosition) == null
        ) {
            return
        }
        if (!viewHolder!!.getGridView()
                .hasPreviousViewInSameRow(selectedPosition)
        ) {
            onFirstRowFocusChanged(true)
        } else {
            onFirstRowFocusChanged(false)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!isTipsShown) {
                // Only upward scrolling counts, and scrolling down does not subtract: with a
                // device width of 1920, two scrolls of dy -1000 total -2000, which is below -1920
                // and shows the tips card.
                if (dy < 0) {
                    scrollOffset += dy
                    if (scrollOffset < -getDeviceWidth()) {
                        showTipsCard()
                    }
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Dragging and settling both count as scrolling; only the idle state resets the flag.
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> isScrolling =
                    true

                RecyclerView.SCROLL_STATE_IDLE -> isScrolling = false
            }
        }
    }

    override fun getLayoutId(): Int {
        return getLayoutResourceId()
    }

    protected fun getLayoutResourceId(): Int {
        return R.layout.fragment_grid_base
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each clear method looks up the card container under rootView and does nothing when either is
     * gone; the first, second and animated cards share this container.
     */
    open fun clearFirstCard() {
        (rootView ?: return).findViewById<FrameLayout?>(R.id.browse_first_card_container)
            ?.let {
                it.removeView((it.findViewById<View>(R.id.fl_card_first)))
            }
    }

    open fun clearSecondCard() {
        (rootView ?: return).findViewById<FrameLayout?>(R.id.browse_first_card_container)
            ?.let {
                it.removeView((it.findViewById<View>(R.id.fl_card_second)))
            }
    }

    open fun clearAnimatedCard() {
        (rootView ?: return).findViewById<FrameLayout?>(R.id.browse_first_card_container)
            ?.let {
                val imageView = it.findViewById<View>(R.id.image)
                if (imageView != null) {
                    // An animation kept as a tag on the image is cancelled before its card is
                    // removed.
                    val animation = imageView.getTag((R.id.first_card_img_tag)) as Animation?
                    animation?.cancel()
                }
                it.removeView(it.findViewById<View>(R.id.fl_card_animated))
            }
    }

    open fun removeTipsCard() {
        // Also called from the tips card's onHidden callback, so the card removes itself once it
        // has hidden.
        context ?: return
        (rootView ?: return)
            .findViewById<FrameLayout?>(R.id.rl_grid_tips_card_container)
            ?.let {
                val tipsCardView: TipsCardView? = it.findViewById(R.id.tips_card)
                it.removeView(tipsCardView)
            }
    }

    open fun showTipsCard() {
        context ?: return
        (rootView ?: return)
            .findViewById<FrameLayout?>(R.id.rl_grid_tips_card_container)
            ?.let {
                if (it.findViewById<View?>(R.id.tips_card) != null) {
                    // This return exits showTipsCard itself, so an existing card is kept and
                    // isTipsShown stays unchanged.
                    return
                }
                val tipsCardView = TipsCardView(requireContext()).apply {
                    id = R.id.tips_card
                }

                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL

                val topMargin =
                    requireContext().resources.getDimensionPixelSize(R.dimen.margin_common_large)
                layoutParams.topMargin = topMargin
                tipsCardView.layoutParams = layoutParams

                // Clearing the container first leaves the tips card as its only child.
                it.removeAllViews()
                it.addView(tipsCardView)
                tipsCardView.setVisibleListener(object : TipsCardView.Listener {
                    override fun onShown() {}
                    override fun onHidden() {
                        removeTipsCard()
                    }
                })
                tipsCardView.show()
                isTipsShown = true
            }
    }

}
