/*
 * Lays out a ListRow as a horizontal strip. Each row view is a RowGridLayout whose
 * HorizontalGridView is fed through an ItemBridgeAdapter wrapping the row's ObjectAdapter.
 * initializeRowViewHolder must run before any bind, because it creates the bridge adapter that
 * bind and unbind dereference with !!. It also installs the focus zoom highlight and hooks child
 * selection. Child selections and clicks go to the row holder's onItemViewSelectedListener and
 * onItemViewClickedListener, with the row passed along. Recycled pool limits per item presenter
 * come from a map that falls back to 24.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.RowPresenter
import com.evmeto.xl.douyutv.widget.RowGridLayout

import java.util.HashMap

interface RecommendCateRowContract {

    class Presenter : RowPresenter {

        /**
         * Passed to FocusHighlightHelper as the browse-item zoom setting; the no-argument
         * constructor uses 2 and no dimmer.
         */
        private val focusZoomFactor: Int
        private val useFocusDimmer: Boolean
        /**
         * Nothing here puts entries in this map, so every lookup falls back to
         * DEFAULT_RECYCLED_POOL_SIZE.
         */
        private val recycledPoolSizes: HashMap<androidx.leanback.widget.Presenter, Int>

        constructor() : this(2, false)

        constructor(focusZoomFactor: Int, isFocusDimmerUsed: Boolean) {
            recycledPoolSizes = HashMap()
            this.focusZoomFactor = focusZoomFactor
            this.useFocusDimmer = isFocusDimmerUsed
        }

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            val view = RowGridLayout(parent.context)
            val gridView = view.gridView
            return ViewHolder(view, gridView, this)
        }

        /**
         * Returning false tells RowPresenter not to apply its default select effect to this row.
         */
        override fun isUsingDefaultSelectEffect(): Boolean {
            return false
        }

        /**
         * Reports the grid's currently selected position, not the last child callback. If that
         * position has no view holder yet, for example before layout, the base RowPresenter
         * handling runs instead. A deselection with a found holder fires nothing.
         */
        override fun dispatchItemSelectedListener(holder: RowPresenter.ViewHolder, selected: Boolean) {
            val rowViewHolder = holder as ViewHolder
            val itemViewHolder = rowViewHolder.gridView.findViewHolderForAdapterPosition(
                    rowViewHolder.gridView.selectedPosition) as ItemBridgeAdapter.ViewHolder?
            if (itemViewHolder == null) {
                super.dispatchItemSelectedListener(holder, selected)
                return
            }
            if (selected && holder.onItemViewSelectedListener != null) {
                holder.onItemViewSelectedListener
                        .onItemSelected(itemViewHolder.viewHolder, itemViewHolder.item, holder, holder.row)
            }
        }

        /**
         * With a child view, the listener fires only while the row itself is selected. A null
         * child fires the listener with a null view holder and a null item, regardless of row
         * selection.
         */
        fun dispatchItemSelected(rowViewHolder: ViewHolder, selectedChildView: View?, fireEvent: Boolean) {
            if (selectedChildView != null) {
                if (rowViewHolder.isSelected) {
                    val selectedChildViewHolder = rowViewHolder.gridView
                            .getChildViewHolder(selectedChildView) as ItemBridgeAdapter.ViewHolder
                    if (fireEvent && rowViewHolder.onItemViewSelectedListener != null) {
                        rowViewHolder.onItemViewSelectedListener.onItemSelected(selectedChildViewHolder.viewHolder, selectedChildViewHolder.item,
                                rowViewHolder, rowViewHolder.row)
                    }
                }
            } else {
                if (fireEvent && rowViewHolder.onItemViewSelectedListener != null) {
                    rowViewHolder.onItemViewSelectedListener.onItemSelected(null, null, rowViewHolder, rowViewHolder.row)
                }
            }
        }

        private fun onChildSelected(rowViewHolder: ViewHolder, view: ViewGroup?, selectedChildView: View?, position: Int, id: Long) {
            dispatchItemSelected(rowViewHolder, selectedChildView, true)
        }

        /**
         * Runs once per created row view, before any bind; the bridge adapter made here is kept on
         * the holder and reused across binds.
         */
        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            val rowViewHolder = holder as ViewHolder
            rowViewHolder.bridgeAdapter = VideoRowPresenterItemBridgeAdapter(rowViewHolder)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(rowViewHolder.bridgeAdapter!!,
                    focusZoomFactor, useFocusDimmer)
            // Every child selection in the grid fires the listener through dispatchItemSelected
            // with fireEvent set to true.
            rowViewHolder.gridView.setOnChildSelectedListener { parent, view, position, id -> onChildSelected(rowViewHolder, parent, view, position, id) }
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, row: Any) {
            super.onBindRowViewHolder(holder, row)

            val rowViewHolder = holder as ViewHolder
            val rowItem = row

            // A row that is not a ListRow gets no adapter, so after an unbind its grid stays
            // empty.
            if (rowItem is ListRow) {
                rowViewHolder.bridgeAdapter!!.setAdapter(rowItem.adapter)
                rowViewHolder.gridView.adapter = rowViewHolder.bridgeAdapter
                rowViewHolder.gridView.setContentDescription(rowItem.getContentDescription())
            }
        }

        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val rowViewHolder = holder as ViewHolder
            // The grid is detached from the bridge adapter before clear() empties it; the bridge
            // adapter itself stays on the holder for the next bind.
            rowViewHolder.gridView.adapter = null
            rowViewHolder.bridgeAdapter!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)
            val rowViewHolder = holder as ViewHolder
        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)
        }

        override fun setEntranceTransitionState(holder: RowPresenter.ViewHolder?, afterEntrance: Boolean) {
            super.setEntranceTransitionState(holder, afterEntrance)
        }

        override fun freeze(holder: RowPresenter.ViewHolder?, freeze: Boolean) {
            val rowViewHolder = holder as ViewHolder?
        }

        /**
         * Holds its row holder so that clicks and pool sizes resolve against that holder's grid
         * and listeners.
         */
        inner class VideoRowPresenterItemBridgeAdapter(var rowViewHolder: Presenter.ViewHolder) : ItemBridgeAdapter() {
            /**
             * Looks the child holder up again from the grid by its item view to read the clicked
             * item; the listener receives the inner presenter holder and that item.
             */
            private fun onItemClick(adapter: VideoRowPresenterItemBridgeAdapter, itemBridgeAdapterViewHolder: ItemBridgeAdapter.ViewHolder, v: View) {
                val viewHolder = adapter.rowViewHolder
                        .gridView.getChildViewHolder(itemBridgeAdapterViewHolder.itemView) as ItemBridgeAdapter.ViewHolder
                if (adapter.rowViewHolder.onItemViewClickedListener != null) {
                    adapter.rowViewHolder.onItemViewClickedListener.onItemClicked(itemBridgeAdapterViewHolder.viewHolder, viewHolder.item,
                            adapter.rowViewHolder, adapter.rowViewHolder.row)
                }
            }

            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {

            }

            /**
             * A click listener is attached only if the row holder already has an
             * onItemViewClickedListener at bind time; a listener set later takes effect on the
             * next bind.
             */
            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.onItemViewClickedListener != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener { v ->
                        onItemClick(this@VideoRowPresenterItemBridgeAdapter, viewHolder, v)
                    }
                }
            }

            /**
             * Cleared under the same condition as in onBind.
             */
            override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.onItemViewClickedListener != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener(null)
                }
            }

            override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Copies the row's activated state onto each child as it attaches, so recycled
                // children match the row.
                rowViewHolder.syncActivatedStatus(viewHolder!!.itemView)
            }

            /**
             * Caps that view type's pool at the looked-up size; for example, a presenter with no
             * map entry gets 24.
             */
            override fun onAddPresenter(presenter: androidx.leanback.widget.Presenter?, type: Int) {
                rowViewHolder.gridView
                        .recycledViewPool
                        .setMaxRecycledViews(
                                type,
                                getRecycledPoolSize(presenter))
            }

        }

        /**
         * A presenter with no entry in the map, null included, gets DEFAULT_RECYCLED_POOL_SIZE.
         */
        fun getRecycledPoolSize(adapter: androidx.leanback.widget.Presenter?): Int {
            return if (recycledPoolSizes.containsKey(adapter))
                recycledPoolSizes[adapter]!!
            else
                DEFAULT_RECYCLED_POOL_SIZE
        }

        /**
         * ViewHolder for the ListRow.
         */
        class ViewHolder(rootView: View, gridView: HorizontalGridView, listRowPresenter: Presenter) : RowPresenter.ViewHolder(rootView) {
            val gridView: HorizontalGridView
            var bridgeAdapter: ItemBridgeAdapter? = null

            init {
                this.gridView = gridView
                // The grid is made non-focusable so that it is not a focus target itself.
                this.gridView.setFocusable(false)
                // The padding is only read; the grid keeps its own padding.
                this.gridView.paddingLeft
                this.gridView.paddingTop
                this.gridView.paddingRight
                this.gridView.paddingBottom
            }
        }

        companion object {
            private val DEFAULT_RECYCLED_POOL_SIZE = 24
        }
    }

    /**
     * As a ListRow subtype over the given adapter, it takes the ListRow branch in
     * onBindRowViewHolder.
     */
    class Row(adapter: ObjectAdapter) : ListRow(adapter)
}
