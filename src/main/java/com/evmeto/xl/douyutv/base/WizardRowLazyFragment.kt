/*
 * Builds a top-to-bottom list of leanback rows on the base row fragment. A private
 * ItemBridgeAdapter listener gives each row view holder the fragment's entrance transition state,
 * freeze flag, selection state and item listeners, and forwards every callback to the optional
 * adapterListener. Selection is tracked through the selected bridge view holder and subposition:
 * the old row is deselected before the new one is selected. updateAdapter has to run for that
 * listener to be attached, and it resets selection and viewsCreated. The window alignment offset
 * is stored and applied again in initView once the grid exists.
 */
package com.evmeto.xl.douyutv.base

import android.os.Bundle
import android.view.View

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView

import app.log.Logger2

import java.util.ArrayList

/**
 * top - bottom的布局
 */
abstract class WizardRowLazyFragment<P : Any> : BaseRowLazyFragment<P>() {
    companion object {
        private val TAG = "WizardRowLazyFragment"
        /**
         * Marks that no alignment was set, so setAlignment ignores this value.
         */
        private val UNSET_ALIGNMENT: Int = Integer.MIN_VALUE

        fun applyRowSelection(vh: ItemBridgeAdapter.ViewHolder, selected: Boolean, immediate: Boolean) {
            // Every adapter item must have a RowPresenter, or this cast throws ClassCastException.
            val rowPresenter: RowPresenter = vh.presenter as RowPresenter
            rowPresenter.setRowViewSelected(vh.viewHolder, selected)
        }
    }

    private fun freezeRows(freeze: Boolean) {
        // The flag is stored before the null check, so rows attached later still pick it up in
        // onAttachedToWindow; only rows attached now are frozen directly.
        rowsFrozen = freeze
        val gridView = gridView ?: return
        for (i: Int in 0 until gridView.childCount) {
            val vh = gridView.getChildViewHolder(gridView.getChildAt(i)) as ItemBridgeAdapter.ViewHolder
            val rowPresenter: RowPresenter = vh.presenter as RowPresenter
            rowPresenter.freeze(rowPresenter.getRowViewHolder(vh.viewHolder), freeze)
        }
    }

    private val mBridgeAdapterListener: ItemBridgeAdapter.AdapterListener = object : ItemBridgeAdapter.AdapterListener() {
        public override fun onAddPresenter(presenter: Presenter?, type: Int) {
            adapterListener?.onAddPresenter(presenter, type)
        }
        public override fun onAttachedToWindow(vh: ItemBridgeAdapter.ViewHolder) {
            Logger2.verbose(TAG, "onAttachToWindow")
            val rowPresenter: RowPresenter = vh.presenter as RowPresenter
            // A newly attached row takes on the current entrance state and freeze flag, so it
            // matches rows that were already on screen.
            rowPresenter.setEntranceTransitionState(rowPresenter.getRowViewHolder(vh.viewHolder), entranceTransitionState)
            rowPresenter.freeze(rowPresenter.getRowViewHolder(vh.viewHolder), rowsFrozen)
            adapterListener?.onAttachedToWindow(vh)
        }
        public override fun onBind(vh: ItemBridgeAdapter.ViewHolder?) {
            adapterListener?.onBind(vh)
        }
        public override fun onCreate(vh: ItemBridgeAdapter.ViewHolder?) {
            val baseGridView: BaseGridView? = gridView
            // Turned off on each row creation so children may draw beyond their bounds.
            baseGridView?.clipChildren = false
            notifyRowViewHolderCreated(vh)
            // Set once the first row is created; after that setOnItemViewClickedListener throws.
            viewsCreated = true
            applyRowSelection(vh!!, false, true)
            adapterListener?.onCreate(vh)
            val rowVh = (vh.presenter as RowPresenter).getRowViewHolder(vh.viewHolder)
            // The listeners are read when the row is created, so changing them later affects only
            // rows created afterwards.
            rowVh.setOnItemViewSelectedListener(selectedListener)
            rowVh.setOnItemViewClickedListener(clickedListener)
        }
        public override fun onDetachedFromWindow(vh: ItemBridgeAdapter.ViewHolder?) {
            // When the selected row leaves the window it is deselected and forgotten, so
            // onRowSelected treats it as new when it comes back.
            if (selectedViewHolder === vh) {
                applyRowSelection(selectedViewHolder!!, false, true)
                selectedViewHolder = null
            }
            adapterListener?.onDetachedFromWindow(vh)
        }
        public override fun onUnbind(vh: ItemBridgeAdapter.ViewHolder?) {
            // Unbound holders are deselected, so a recycled holder does not carry a selected look
            // into its next item.
            applyRowSelection(vh!!, false, true)
            adapterListener?.onUnbind(vh)
        }
    }

    private var windowAlignmentOffsetTop = UNSET_ALIGNMENT

    /**
     * Sets the row alignment.
     */
    override fun setAlignment(windowAlignOffsetTop: Int) {
        if (windowAlignOffsetTop == UNSET_ALIGNMENT) {
            return
        }

        windowAlignmentOffsetTop = windowAlignOffsetTop
        // Uses a fixed pixel offset, with -1 disabling both percentages; for example
        // setAlignment(120) puts the focused row's row_content edge, padding included, 120 px
        // below the grid's top. NO_EDGE keeps that position even at the ends of the list.
        gridView?.apply {
            itemAlignmentOffset = 0
            itemAlignmentOffsetPercent = -1.0f
            isItemAlignmentOffsetWithPadding = true
            windowAlignmentOffset = windowAlignmentOffsetTop
            windowAlignmentOffsetPercent = -1.0f
            windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
        }
    }

    var adapterListener: ItemBridgeAdapter.AdapterListener? = null
    override fun createGridView(view: View): VerticalLoadMoreGridView {
        return view.findViewById<View>(R.id.browse_grid) as VerticalLoadMoreGridView
    }
    var clickedListener: BaseOnItemViewClickedListener<*>? = null
        private set

    fun setOnItemViewClickedListener(listener: BaseOnItemViewClickedListener<*>?) {
        // The field is assigned before the check, so it changes even when the call throws.
        clickedListener = listener
        if (viewsCreated) {
            throw IllegalStateException("Item clicked listener must be set before views are created")
        }
    }

    var entranceTransitionState = true
        private set
    var selectedListener: BaseOnItemViewSelectedListener<*>? = null
    var selectedViewHolder: ItemBridgeAdapter.ViewHolder? = null
    protected var presenters: ArrayList<Presenter>? = null
    protected var recycledViewPool: RecyclerView.RecycledViewPool? = null
    var viewsCreated = false
    private var selectedSubposition: Int = 0

    var rowsFrozen = false

    protected open fun onRowViewHolderReady(vh: RowPresenter.ViewHolder?) {

    }

    open override fun setupRows() {

    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_horizontal_wizard
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Rows align on their row_content child, and the grid saves state for only a limited
        // number of children.
        gridView!!.setItemAlignmentViewId(R.id.row_content)
        gridView!!.saveChildrenPolicy = BaseGridView.SAVE_LIMITED_CHILD
        // Applies an offset passed in before the grid existed; while it is still unset this does
        // nothing.
        setAlignment(windowAlignmentOffsetTop)
    }

    fun notifyRowViewHolderCreated(vh: ItemBridgeAdapter.ViewHolder?) {
        val rowVh = (vh!!.presenter as RowPresenter).getRowViewHolder(vh.viewHolder)
        onRowViewHolderReady(rowVh)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open override fun onDestroyView() {
        // Reset so a click listener may be set again before the next set of views.
        viewsCreated = false
        super.onDestroyView()
    }

    open override fun onRowSelected(parent: RecyclerView, itemViewHolder: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
        super.onRowSelected(parent, itemViewHolder, position, subposition)
        // Reacts only when the holder or the subposition changes; selecting the same row again is
        // ignored.
        if (selectedViewHolder !== itemViewHolder || selectedSubposition != subposition) {
            Logger2.verbose(TAG, "new row selected position $position subposition $subposition view " + itemViewHolder?.itemView)
            selectedSubposition = subposition
            selectedViewHolder?.let {
                applyRowSelection(it, false, false)
            }
            // A holder that is not a bridge view holder becomes null, leaving no row selected.
            selectedViewHolder = itemViewHolder as? ItemBridgeAdapter.ViewHolder
            selectedViewHolder?.let {
                applyRowSelection(it, true, false)
            }
        }
    }

    open override fun onTransitionPrepare(): Boolean {
        val ready: Boolean = super.onTransitionPrepare()
        if (ready) {
            // Rows are frozen only when the base reports it is ready for the transition.
            freezeRows(true)
        }
        return ready
    }

    override fun setupEventListeners(view: View, savedInstanceState: Bundle?) {

    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the pool and presenters after the base has created the view.
        recycledViewPool = null
        presenters = null
    }

    override fun updateAdapter() {
        super.updateAdapter()
        // The old holder belongs to the previous adapter, so it is dropped rather than deselected.
        selectedViewHolder = null
        viewsCreated = false
        var bridgeAdapter: ItemBridgeAdapter? = getBridgeAdapter()
        // If the base has no bridge adapter, no row callbacks are wired.
        bridgeAdapter?.setAdapterListener(mBridgeAdapterListener)
    }
}
