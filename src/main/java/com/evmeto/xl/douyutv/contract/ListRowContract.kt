/*
 * Shows a leanback ListRow as one horizontal row of cards. createRowViewHolder builds a
 * ScrollRowView and wraps its grid in a ViewHolder. initializeRowViewHolder then gives that holder
 * a bridge adapter with shadow and focus-zoom support. onBindRowViewHolder feeds the row's
 * ObjectAdapter through the bridge into the grid, and onUnbindRowViewHolder detaches it again. The
 * bridge sends card creation, attach and bind events back to the presenter and routes card clicks
 * to the row's OnItemViewClickedListener. The shadow helper and wrapper are presenter fields,
 * shared by every row this presenter initializes.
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
import androidx.leanback.widget.ShadowOverlayHelper
import app.shadow.ShadowHelpers
import com.evmeto.xl.douyutv.widget.ScrollRowView

class ListRowContract {

    /**
     * Adds nothing to ListRow beyond giving such rows their own type.
     */
    class Row(adapter: ObjectAdapter) : ListRow(adapter)

    /**
     * focusZoomFactor is handed to FocusHighlightHelper as a zoom index; the default 4 is
     * FocusHighlight.ZOOM_FACTOR_XSMALL. isFocusDimmerUsed decides whether unfocused cards are
     * dimmed.
     */
    class Presenter(
            private val focusZoomFactor: Int = 4, private val isFocusDimmerUsed: Boolean = false) : RowPresenter() {

        /**
         * Replaced on every initializeRowViewHolder call, so the last row initialized decides its
         * value. Bridge adapters read it through getShadowOverlayHelper when cards are created.
         */
        private var shadowOverlayHelper: ShadowOverlayHelper? = null
        /**
         * Stays null until a shadow helper reports needsWrapper; once set it is kept for later
         * rows.
         */
        private var bridgeWrapper: ItemBridgeAdapter.Wrapper? = null

        class ViewHolder(rootView: View, val gridView: HorizontalGridView, listRowPresenter: Presenter) : RowPresenter.ViewHolder(rootView) {
            /**
             * Assigned in initializeRowViewHolder; binding or unbinding before that fails on the
             * !! accesses.
             */
            var bridgeAdapter: ItemBridgeAdapter? = null

            init {
                // The grid does not take focus itself, leaving focus to its cards.
                gridView.isFocusable = false
                gridView.paddingLeft
                gridView.paddingTop
                gridView.paddingRight
                gridView.paddingBottom
            }
        }

        /**
         * Inner class, so each row's bridge can reach this presenter's shadow helper, attach hook
         * and pool sizes.
         */
        inner class VideoRowPresenterItemBridgeAdapter(val rowViewHolder: ListRowContract.Presenter.ViewHolder) : ItemBridgeAdapter() {
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // While no shadow helper exists yet, this step is skipped.
                getShadowOverlayHelper()?.onViewCreated(viewHolder!!.itemView)

            }

            override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Runs the presenter hook, then copies the row's activated state onto the card as
                // it joins the window.
                onChildViewAttached(rowViewHolder, viewHolder!!.itemView)
                rowViewHolder.syncActivatedStatus(viewHolder.itemView)
            }


            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // The listener is checked at bind time, so cards bound before a listener was set
                // get no click handler until they are rebound.
                if (rowViewHolder.getOnItemViewClickedListener() != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener { view ->
                        val childViewHolder = rowViewHolder.gridView.getChildViewHolder(viewHolder.itemView) as ItemBridgeAdapter.ViewHolder
                        // Checked again at click time, because the listener may have been removed
                        // after bind.
                        if (rowViewHolder.getOnItemViewClickedListener() != null) {
                            rowViewHolder.getOnItemViewClickedListener().onItemClicked(viewHolder.viewHolder, childViewHolder.item, rowViewHolder, rowViewHolder.row)
                        }
                    }
                }
            }

            override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Clears the click handler under the same condition that onBind used to set it.
                if (rowViewHolder.getOnItemViewClickedListener() != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener(null)
                }
            }

            override fun onAddPresenter(presenter: androidx.leanback.widget.Presenter?, type: Int) {
                // Caps the grid's recycled-view pool for this view type, using the mapped size or
                // 24 by default.
                val viewPool = rowViewHolder.gridView.recycledViewPool
                val size = this@Presenter.getRecycledPoolSize(presenter)
                viewPool.setMaxRecycledViews(type, size)
            }
        }

        protected fun onChildViewAttached(rowViewHolder: ViewHolder, childView: View) {}

        companion object {
            private const val DEFAULT_RECYCLED_POOL_SIZE = 24
        }

        /**
         * Returning false stops RowPresenter from applying its built-in dimming when the select
         * level changes.
         */
        override fun isUsingDefaultSelectEffect(): Boolean {
            return false
        }

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            val rowView = ScrollRowView(parent.context)
            return ViewHolder(rowView, rowView.gridView, this)
        }

        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            val vh = holder as ViewHolder

            // A new shadow helper is made for each row and overwrites the shared field.
            shadowOverlayHelper = ShadowHelpers.getShadowHelper(holder.view.context, true)
            if (shadowOverlayHelper!!.needsWrapper()) {
                bridgeWrapper = ShadowHelpers.getShadowWrapper(shadowOverlayHelper)
            }
            vh.bridgeAdapter = VideoRowPresenterItemBridgeAdapter(vh)
            // The wrapper is set before the grid receives the adapter, so every card view is
            // created already wrapped when one is needed.
            vh.bridgeAdapter!!.setWrapper(bridgeWrapper)
            shadowOverlayHelper!!.prepareParentForShadow(vh.gridView)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(vh.bridgeAdapter!!, focusZoomFactor, isFocusDimmerUsed)
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(holder, item)

            val vh = holder as ViewHolder
            // Only ListRow items are bound; any other item leaves the grid without an adapter.
            if (item is ListRow) {
                val row = item
                vh.bridgeAdapter!!.setAdapter(row.adapter)
                vh.gridView.adapter = vh.bridgeAdapter
                vh.gridView.contentDescription = row.contentDescription
            }
        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)

        }

        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)

            val vh = holder as ViewHolder
        }

        override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
            super.onSelectLevelChanged(holder)
        }

        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val vh = holder as ViewHolder
            // The grid is detached before the bridge is cleared, so it stops observing the adapter
            // before the adapter is emptied. super runs last.
            vh.gridView.adapter = null
            vh.bridgeAdapter!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        fun getRecycledPoolSize(presenter: androidx.leanback.widget.Presenter?): Int {
            // A presenter with no entry in the map gets DEFAULT_RECYCLED_POOL_SIZE, so the cap is
            // 24.
            return if (recycledPoolSizes.containsKey(presenter)) recycledPoolSizes[presenter]!! else DEFAULT_RECYCLED_POOL_SIZE
        }

        private val recycledPoolSizes = HashMap<androidx.leanback.widget.Presenter, Int>()
        override fun setEntranceTransitionState(holder: RowPresenter.ViewHolder?, afterEntrance: Boolean) {
            super.setEntranceTransitionState(holder, afterEntrance)
        }

        fun getShadowOverlayHelper(): ShadowOverlayHelper? {
            return shadowOverlayHelper
        }

        override fun freeze(holder: RowPresenter.ViewHolder?, freeze: Boolean) {
            val vh = holder as ViewHolder?
            vh!!.gridView.setScrollEnabled(!freeze)
            vh.gridView.setAnimateChildLayout(!freeze)
        }
    }
}
