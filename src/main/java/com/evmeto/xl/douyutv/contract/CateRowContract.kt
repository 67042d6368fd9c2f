/*
 * Renders a Leanback ListRow as a horizontal grid inside a GridRowView and forwards item selection
 * and clicks to the row's listeners. The Presenter creates a ViewHolder around that grid.
 * initializeRowViewHolder then builds a per-row ItemBridgeAdapter, adds shadow and focus-zoom
 * handling, and links grid child selection to notifyItemSelected. Binding puts the row's own
 * adapter into that bridge and sets the bridge on the grid, and unbinding detaches and clears it
 * in reverse order. The shadow helper and wrapper are presenter fields, so every row this
 * presenter initializes shares them, and each new row initialization replaces the helper.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import androidx.leanback.transition.TransitionHelper
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import androidx.leanback.widget.Presenter as LeanbackPresenter
import app.shadow.ShadowHelpers
import com.evmeto.xl.douyutv.widget.GridRowView

class CateRowContract {

    /**
     * Passes a null header to ListRow and declares no members of its own.
     */
    class Row protected constructor() : ListRow(null) {
    }

    /**
     * Row presenter that shows a row's items in a horizontal grid.
     *
     * @param focusZoomFactor zoom factor applied to a focused item.
     * @param useFocusDimmer  true if unfocused items are dimmed.
     */
    class Presenter(focusZoomFactor: Int = FocusHighlight.ZOOM_FACTOR_MEDIUM, useFocusDimmer: Boolean = false) : RowPresenter() {
        /**
         * Holds the maximum recycled-view count for each item presenter. getRecycledPoolSize reads
         * it, and a presenter with no entry falls back to DEFAULT_RECYCLED_POOL_SIZE.
         */
        private val recycledPoolSizes = HashMap<LeanbackPresenter, Int>()
        private val focusZoomFactor: Int
        private val focusDimmerUsed: Boolean
        /**
         * Set in initializeRowViewHolder and null until the first row is initialized, which is why
         * the bridge adapter's onCreate checks it before use.
         */
        private var shadowOverlayHelper: ShadowOverlayHelper? = null
        /**
         * Assigned only when the shadow helper reports that it needs a wrapper, then handed to
         * each row's bridge adapter.
         */
        private var wrapper: ItemBridgeAdapter.Wrapper? = null

        init {
            this.focusZoomFactor = focusZoomFactor
            this.focusDimmerUsed = useFocusDimmer
        }

        fun getRecycledPoolSize(adapter: LeanbackPresenter?): Int {
            // The containsKey check keeps the !! from failing on a missing key. For example, a
            // presenter with no entry, including null, gets 24.
            return if (recycledPoolSizes.containsKey(adapter)) recycledPoolSizes[adapter]!! else DEFAULT_RECYCLED_POOL_SIZE
        }

        companion object {

            private val DEFAULT_RECYCLED_POOL_SIZE = 24
        }

        /**
         * This row draws no default select effect.
         */
        override fun isUsingDefaultSelectEffect(): Boolean {
            return false
        }

        /**
         * Returns the shadow overlay helper for this presenter.
         */
        fun getShadowOverlayHelper(): ShadowOverlayHelper? {
            return shadowOverlayHelper
        }

        /**
         * Creates a row ViewHolder around the horizontal grid of a [GridRowView].
         *
         * @param parent The parent View.
         * @return The newly created ViewHolder.
         */
        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            val context = parent.context
            val gridRowView = GridRowView(context)

            // The GridRowView's grid becomes the ViewHolder's gridView, and all later binding,
            // selection and click handling works on it.
            val scrollItem = gridRowView.gridView
            return Presenter.ViewHolder(gridRowView, scrollItem, this)
        }

        /**
         * Notifies the row's [OnItemViewSelectedListener] of the item shown by the given view,
         * or of no item when the view is null.
         */
        fun notifyItemSelected(rowViewHolder: CateRowContract.Presenter.ViewHolder, view: View?, notify: Boolean) {

            // A null view means the grid has no selected child, so listeners receive a null item
            // view holder and a null item, together with the row.
            if (view == null) {
                if (notify && rowViewHolder.onItemViewSelectedListener != null) {
                    rowViewHolder.onItemViewSelectedListener
                            .onItemSelected(null, null, rowViewHolder, rowViewHolder.row)
                }
                return
            }

            // Item selections inside a row that is not itself selected are not reported.
            if (!rowViewHolder.isSelected) {
                return
            }

            // This cast holds because onBindRowViewHolder sets the grid's adapter to the row's
            // ItemBridgeAdapter, so every child has that view holder type.
            val vh = rowViewHolder.gridView.getChildViewHolder(view) as ItemBridgeAdapter.ViewHolder

            if (notify && rowViewHolder.onItemViewSelectedListener != null) {
                rowViewHolder.onItemViewSelectedListener
                        .onItemSelected(vh.viewHolder, vh.item,
                                rowViewHolder, rowViewHolder.row)
            }
        }

        override fun dispatchItemSelectedListener(vh: RowPresenter.ViewHolder, selected: Boolean) {
            val rowViewHolder = vh as Presenter.ViewHolder
            // Finds the item view holder at the grid's selected position. It is null when that
            // position has no laid-out child, for example in an empty row.
            val itemViewHolder = rowViewHolder.gridView.findViewHolderForAdapterPosition(
                    rowViewHolder.gridView.selectedPosition) as ItemBridgeAdapter.ViewHolder?
            if (itemViewHolder == null) {
                // With no item to report, RowPresenter's own dispatch handles the notification for
                // the row alone.
                super.dispatchItemSelectedListener(vh, selected)
                return
            }
            // Only a row that becomes selected reports its item, and deselection sends nothing
            // here.
            if (selected && vh.onItemViewSelectedListener != null) {
                vh.onItemViewSelectedListener
                        .onItemSelected(itemViewHolder.viewHolder, itemViewHolder.item, vh, vh.row)
            }
        }

        /**
         * Freezing is not supported; the row is left as it is.
         *
         * @param holder The ViewHolder of row.
         */
        override fun freeze(holder: RowPresenter.ViewHolder, freeze: Boolean) {
            val vh = holder as Presenter.ViewHolder
        }



        /**
         * A ViewHolder for the GridWidget of a row.
         */
        class ViewHolder
        constructor(
                rootView: View,
                val gridView: HorizontalGridView,
                listRowPresenter: Presenter
        ) : RowPresenter.ViewHolder(rootView) {
            // Created in initializeRowViewHolder. Bind and unbind dereference it with !!, so they
            // depend on that initialization having run first.
            var bridgeAdapter: ItemBridgeAdapter? = null

            init {
                // The grid itself takes no focus, so focus lands on its child item views.
                gridView.isFocusable = false
                gridView.paddingLeft
                gridView.paddingTop
                gridView.paddingRight
                gridView.paddingBottom
            }
        }

        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            // super runs first so RowPresenter finishes its own setup before the grid is wired.
            super.initializeRowViewHolder(holder)

            val rowViewHolder = holder as Presenter.ViewHolder
            val context = holder.view.context
            // Replaces the presenter-wide helper each time a row is initialized.
            this.shadowOverlayHelper = ShadowHelpers.getShadowHelper(context, true)

            if (shadowOverlayHelper!!.needsWrapper()) {
                wrapper = ShadowHelpers.getShadowWrapper(shadowOverlayHelper)
            }
            rowViewHolder.bridgeAdapter = VideoRowPresenterItemBridgeAdapter(rowViewHolder)
            // The wrapper must be set before any item views are created, because ItemBridgeAdapter
            // applies it when it creates them.
            rowViewHolder.bridgeAdapter!!.setWrapper(wrapper)
            shadowOverlayHelper!!.prepareParentForShadow(rowViewHolder.gridView)

            // Adds zoom on focused items through the bridge adapter, and dimming on unfocused ones
            // when enabled.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    rowViewHolder.bridgeAdapter!!, focusZoomFactor, focusDimmerUsed)

            // Every change of the grid's selected child is reported with notify set to true.
            rowViewHolder.gridView
                    .setOnChildSelectedListener { _, view, _, _ -> notifyItemSelected(rowViewHolder, view, true) }

        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(holder, item)

            val vh = holder as Presenter.ViewHolder
            // Items that are not a ListRow leave the grid without an adapter.
            if (item is ListRow) {
                // The bridge wraps the row's adapter first and is then installed on the grid, so
                // the grid lays out the new data.
                vh.bridgeAdapter!!.setAdapter(item.adapter)
                vh.gridView.adapter = vh.bridgeAdapter
                vh.gridView.contentDescription = item.contentDescription
            }
        }

        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val vh = holder as Presenter.ViewHolder
            // The grid drops the adapter before the bridge is cleared, and super runs last, the
            // reverse of the bind order.
            vh.gridView.adapter = null
            vh.bridgeAdapter!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)

        }

        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)

            val vh = holder as Presenter.ViewHolder

        }

        override fun setEntranceTransitionState(holder: RowPresenter.ViewHolder, afterEntrance: Boolean) {
            super.setEntranceTransitionState(holder, afterEntrance)

        }

        /**
         * Declared inner so it can read the presenter's pool sizes and shadow helper.
         */
        inner class VideoRowPresenterItemBridgeAdapter constructor(val rowViewHolder: Presenter.ViewHolder) : ItemBridgeAdapter() {

            override fun onAddPresenter(presenter: LeanbackPresenter?, type: Int) {
                val pool = rowViewHolder.gridView.recycledViewPool
                // Each new view type gets its pool limit, for example 24 for a presenter with no
                // entry.
                pool.setMaxRecycledViews(type, getRecycledPoolSize(presenter))
            }

            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Marks the item as a transition group so transitions move it as one unit.
                if (viewHolder!!.itemView is ViewGroup) {
                    TransitionHelper.setTransitionGroup(viewHolder.itemView as ViewGroup, true)
                }

                if (getShadowOverlayHelper() != null) {
                    getShadowOverlayHelper()!!.onViewCreated(viewHolder.itemView)
                }
            }

            override fun onAttachedToWindow(vh: ItemBridgeAdapter.ViewHolder?) {
                // Copies the row's activated state onto the item view as it enters the window.
                rowViewHolder.syncActivatedStatus(vh!!.itemView)
            }

            override fun onBind(vh: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.onItemViewClickedListener != null) {
                    // The click listener is installed only if the row has a click listener at bind
                    // time. A row listener added later reaches an item only when that item is
                    // bound again.
                    vh!!.getViewHolder().view
                            .setOnClickListener { view ->
                                val adapter = this@VideoRowPresenterItemBridgeAdapter
                                // Resolves the clicked item at click time from the grid's view
                                // holder for this item view.
                                val row = rowViewHolder.gridView.getChildViewHolder(
                                        vh.itemView) as ItemBridgeAdapter.ViewHolder
                                // Checked again because the row's listener may have been removed
                                // since bind.
                                if (adapter.rowViewHolder.onItemViewClickedListener != null) {
                                    adapter.rowViewHolder.onItemViewClickedListener
                                            .onItemClicked(vh.getViewHolder(), row.getItem(),
                                                    adapter.rowViewHolder, adapter.rowViewHolder.row)
                                }
                            }
                }
            }

            override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.onItemViewClickedListener != null) {
                    // Uses the same condition that bind used to install the click listener.
                    viewHolder!!.getViewHolder().view.setOnClickListener(null)
                }
            }

        }
    }
}
