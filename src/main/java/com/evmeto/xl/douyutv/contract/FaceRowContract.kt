/*
 * Presents a ListRow's items as one horizontal grid inside a Leanback browse screen, and declares
 * a plain ListRow subclass to feed it. createRowViewHolder wraps a SingleRowView's grid in
 * ViewHolder. initializeRowViewHolder then builds the shadow helper, an optional wrapper and a
 * RowBridgeAdapter with focus highlighting. onBindRowViewHolder hands the row's ObjectAdapter to
 * that bridge adapter and attaches it to the grid, and onUnbindRowViewHolder undoes both.
 * shadowOverlayHelper and wrapper live on the presenter, so every row it serves shares them.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter as ItemPresenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import app.shadow.ShadowHelpers
import com.evmeto.xl.douyutv.widget.SingleRowView

interface FaceRowContract {

    /**
     * focusZoomFactor and useFocusDimmer go unchanged to FocusHighlightHelper each time a row view
     * holder is initialized.
     */
    class Presenter(private val focusZoomFactor: Int = 1, private val useFocusDimmer: Boolean = false) : RowPresenter() {
        private val recycledPoolSizes = HashMap<ItemPresenter, Int>()

        /**
         * Replaced on every initializeRowViewHolder call, so it holds the helper from the most
         * recently initialized row; RowBridgeAdapter.onCreate reads it for new item views.
         */
        var shadowOverlayHelper: ShadowOverlayHelper? = null
            private set
        /**
         * Stays null unless a shadow helper reports needsWrapper; once set, it is kept and passed
         * to the bridge adapters of later rows too.
         */
        private var wrapper: ItemBridgeAdapter.Wrapper? = null

        override fun createRowViewHolder(viewGroup: ViewGroup): RowPresenter.ViewHolder {
            val singleRowView = SingleRowView(viewGroup.context)
            return ViewHolder(singleRowView, singleRowView.gridView, this)
        }

        /**
         * Freezing turns off both scrolling and child layout animation on the row's grid, and
         * unfreezing restores both; a null holder throws at the !!.
         */
        override fun freeze(holder: RowPresenter.ViewHolder?, freeze: Boolean) {
            val viewHolder = holder as ViewHolder?
            viewHolder!!.gridView.isScrollEnabled = !freeze
            viewHolder.gridView.setAnimateChildLayout(!freeze)
        }

        // Hook invoked when an item view of the row is attached; does nothing by default.
        protected fun onChildAttached(rowViewHolder: ViewHolder, childView: View) {}

        /**
         * Returns the stored size when the presenter has an entry, otherwise 24; a null presenter
         * throws at the !!.
         */
        fun getRecycledPoolSize(presenter: ItemPresenter?): Int {
            return if (recycledPoolSizes.containsKey(presenter!!)) recycledPoolSizes[presenter]!! else DEFAULT_RECYCLED_POOL_SIZE
        }

        /**
         * Order matters here: the shadow helper must exist before the grid is prepared for shadows
         * and before any item view is created, and the wrapper must be chosen before the bridge
         * adapter receives it.
         */
        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            val rowViewHolder = holder as ViewHolder

            shadowOverlayHelper = ShadowHelpers.getShadowHelper(holder.view.context, false)
            if (shadowOverlayHelper!!.needsWrapper()) {
                wrapper = (ShadowHelpers.getShadowWrapper(shadowOverlayHelper) )
            }

            val rowBridgeAdapter = RowBridgeAdapter(rowViewHolder)
            rowViewHolder.bridgeAdapter = rowBridgeAdapter
            rowViewHolder.bridgeAdapter!!.setWrapper(wrapper )
            shadowOverlayHelper!!.prepareParentForShadow(rowViewHolder.gridView)

            // Registers focus highlighting on the bridge adapter, so each item view it creates
            // zooms by focusZoomFactor and dims when useFocusDimmer is true.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(
                rowViewHolder.bridgeAdapter!!, focusZoomFactor, useFocusDimmer)
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(holder, item)
            val rowViewHolder = holder as ViewHolder

            // Only ListRow items are bound; for any other row the grid keeps whatever adapter it
            // had.
            if (item is ListRow) {
                rowViewHolder.bridgeAdapter!!.setAdapter(
                    item.adapter)
                rowViewHolder.gridView!!.adapter = rowViewHolder.bridgeAdapter
                val description = item.contentDescription
                rowViewHolder.gridView.contentDescription = description
            }
        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)
        }

        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)
        }

        override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
            super.onSelectLevelChanged(holder)
        }

        /**
         * Unbinding reverses onBindRowViewHolder: the grid loses its adapter and the bridge
         * adapter drops the row's ObjectAdapter, so the holder can be rebound to another row.
         */
        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val rowViewHolder = holder as ViewHolder
            rowViewHolder.gridView!!.adapter = null
            rowViewHolder.bridgeAdapter!!.clear()

            super.onUnbindRowViewHolder(holder)
        }

        override fun setEntranceTransitionState(holder: RowPresenter.ViewHolder?, afterEntrance: Boolean) {
            super.setEntranceTransitionState(holder, afterEntrance)
        }

        class ViewHolder constructor(rootView: View, val gridView: HorizontalGridView,
                                     listRowPresenter: Presenter) : RowPresenter.ViewHolder(rootView) {
            var bridgeAdapter: ItemBridgeAdapter? = null

            init {
                // The grid itself is not focusable, so focus moves to its item views.
                gridView.isFocusable = false
            }

            /**
             * Finds the bridge holder at the adapter position and returns the item presenter's
             * holder inside it; if no view is attached at that position the lookup yields null and
             * the cast throws.
             */
            fun getItemViewHolder(position: Int): ItemPresenter.ViewHolder {
                val viewHolder = gridView.findViewHolderForAdapterPosition(position)
                return (viewHolder as ItemBridgeAdapter.ViewHolder).viewHolder
            }

            /**
             * Reports the item bound at the grid's selected position, read through the same holder
             * lookup as getItemViewHolder.
             */
            override fun getSelectedItem(): Any {
                val viewHolder = gridView.findViewHolderForAdapterPosition(selectedPosition)
                return (viewHolder as ItemBridgeAdapter.ViewHolder).item
            }

            val selectedPosition: Int
                get() = gridView.selectedPosition

            override fun getSelectedItemViewHolder(): ItemPresenter.ViewHolder {
                return getItemViewHolder(selectedPosition)
            }
        }

        /**
         * Inner so it can reach the outer presenter's shadowOverlayHelper, getRecycledPoolSize and
         * onChildAttached.
         */
        private inner class RowBridgeAdapter constructor(val rowViewHolder: Presenter.ViewHolder) : ItemBridgeAdapter() {
            /**
             * Called when a new item presenter gets its view type; the grid's pool then keeps up
             * to getRecycledPoolSize views of that type, 24 by default.
             */
            override fun onAddPresenter(presenter: ItemPresenter?, type: Int) {
                rowViewHolder.gridView.recycledViewPool
                    .setMaxRecycledViews(
                        type, getRecycledPoolSize(presenter))
            }

            /**
             * Runs the onChildAttached hook first, then syncs the item view's activated state with
             * the row.
             */
            override fun onAttachedToWindow(holder: ItemBridgeAdapter.ViewHolder?) {
                this@Presenter.onChildAttached(rowViewHolder, holder!!.itemView)
                rowViewHolder.syncActivatedStatus(holder.itemView)
            }

            /**
             * The listener is checked when binding and again at click time; the click looks up the
             * grid's current holder for the item view, so it reports the item bound at that
             * moment.
             */
            override fun onBind(holder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.onItemViewClickedListener != null) {
                    holder!!.viewHolder.view.setOnClickListener {
                        val intermediateHolder = rowViewHolder.gridView
                            .getChildViewHolder(holder.itemView) as ItemBridgeAdapter.ViewHolder
                        if (rowViewHolder.onItemViewClickedListener != null) {
                            rowViewHolder
                                .onItemViewClickedListener
                                .onItemClicked( holder.viewHolder,
                                     intermediateHolder.item,
                                    rowViewHolder,
                                    rowViewHolder.row )
                        }
                    }
                }
            }

            /**
             * Applies the current shadow helper to each newly created item view, and does nothing
             * if no row has been initialized yet.
             */
            override fun onCreate(holder: ItemBridgeAdapter.ViewHolder?) {
                if (shadowOverlayHelper != null) {
                    shadowOverlayHelper!!.onViewCreated(
                        holder!!.itemView)
                }

                return
            }

            /**
             * Clears the click listener under the same condition onBind set it.
             */
            override fun onUnbind(holder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.onItemViewClickedListener != null) {
                    holder!!.viewHolder.view.setOnClickListener(null)
                }
            }
        }

        companion object {
            private val DEFAULT_RECYCLED_POOL_SIZE = 24
        }
    }

    /**
     * Adds nothing to ListRow; onBindRowViewHolder handles it through its ListRow check.
     */
    class Row constructor(adapter: ObjectAdapter): ListRow(adapter) {

    }
}
