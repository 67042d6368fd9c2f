/*
 * Presents a titled horizontal row of cards. createRowViewHolder wraps the HorizontalGridView of a
 * TitledRowLayout. initializeRowViewHolder gives each holder an ItemBridgeAdapter with shadow and
 * focus-zoom setup. onBindRowViewHolder then feeds the Row's ObjectAdapter through that bridge
 * into the grid. The bridge is an inner class, so it reads the presenter's shadowHelper and pool
 * sizes, and it forwards card clicks to the row's OnItemViewClickedListener.
 */
package com.evmeto.xl.douyutv.contract

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import com.evmeto.xl.douyutv.widget.TitledRowLayout
import app.shadow.ShadowHelpers
import java.util.HashMap

class RecommendLiveRowContract {
    class Presenter(private val focusZoomFactor: Int = 4, private val focusDimmerUsed: Boolean = false) : RowPresenter() {
        /**
         * Set in initializeRowViewHolder, so it holds the helper from the most recently
         * initialised holder and stays null before that; onCreate skips shadow setup while it is
         * null.
         */
        private var shadowHelper: ShadowOverlayHelper? = null
        /**
         * Stays null unless the shadow helper needs a wrapper; once set, it is handed to every
         * bridge adapter created after that.
         */
        private var bridgeWrapper: ItemBridgeAdapter.Wrapper? = null
        /**
         * The map is private and this class never adds to it, so every lookup falls back to
         * defaultRecycledPoolSize.
         */
        private val recycledPoolSizes = HashMap<androidx.leanback.widget.Presenter, Int>()

        fun getShadowHelper(): ShadowOverlayHelper? {
            return this.shadowHelper
        }

        /**
         * Returning false turns off RowPresenter's default selection dimming for these rows.
         */
        override fun isUsingDefaultSelectEffect() = false

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            val rowView = TitledRowLayout(parent.context)
            val viewHolder = ViewHolder(rowView, rowView.getGridView(), this)
            return viewHolder
        }

        /**
         * Freezing stops both scrolling and child-layout animation in the grid, and unfreezing
         * restores both.
         */
        override fun freeze(holder: RowPresenter.ViewHolder?, freeze: Boolean) {
            holder as ViewHolder
            holder.gridView.isScrollEnabled = !freeze
            holder.gridView.setAnimateChildLayout(!freeze)
        }

        /**
         * onAddPresenter uses this to cap the recycled pool for each card view type; an absent
         * presenter, null included, gets 24.
         */
        fun getRecycledPoolSize(presenter: androidx.leanback.widget.Presenter?): Int {
            return if (this.recycledPoolSizes.containsKey(presenter)) {
                this.recycledPoolSizes[presenter]!!
            } else defaultRecycledPoolSize
        }

        /**
         * The bridge must exist and carry the wrapper before FocusHighlightHelper attaches focus
         * zoom to it, and the grid is prepared for shadows before any card is created through the
         * bridge.
         */
        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            val rowViewHolder = holder as ViewHolder
            val gridView = rowViewHolder.gridView
            val context: Context = holder.view.context
            val shadowHelper = ShadowHelpers.getShadowHelper(context, true)
            this.shadowHelper = shadowHelper
            if (shadowHelper!!.needsWrapper()) {
                bridgeWrapper = ShadowHelpers.getShadowWrapper(shadowHelper)
            }
            rowViewHolder.bridgeAdapter = VideoRowPresenterItemBridgeAdapter(rowViewHolder)
            rowViewHolder.bridgeAdapter!!.wrapper = bridgeWrapper
            shadowHelper.prepareParentForShadow(gridView)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(
                rowViewHolder.bridgeAdapter!!,
                focusZoomFactor, focusDimmerUsed
            )
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(holder, item)
            holder as ViewHolder
            // Only the Row class below is bound; any other row object leaves the grid without a
            // new adapter.
            if (item is Row) {
                val row = item
                (holder.view as TitledRowLayout).setTitle(row.title)
                // The bridge wraps the row's ObjectAdapter and then becomes the grid's adapter, so
                // every card is created and bound through VideoRowPresenterItemBridgeAdapter.
                holder.bridgeAdapter!!.setAdapter(row.adapter)
                holder.gridView.adapter = holder.bridgeAdapter
                holder.gridView.contentDescription = row.contentDescription
            }
        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)
        }

        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)
            holder as ViewHolder
        }

        override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
            super.onSelectLevelChanged(holder)
        }

        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val rVH = (holder as ViewHolder)
            // The grid is detached from the bridge before the bridge drops the row's adapter.
            rVH.gridView.adapter = null
            rVH.bridgeAdapter!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        override fun setEntranceTransitionState(
            holder: RowPresenter.ViewHolder?,
            afterEntrance: Boolean
        ) {
            super.setEntranceTransitionState(holder, afterEntrance)
        }

        protected fun onChildViewAttached(rowViewHolder: ViewHolder, childView: View) {}

        class ViewHolder(rootView: View, val gridView: HorizontalGridView, listRowPresenter: Presenter) :
            RowPresenter.ViewHolder(rootView) {

            var bridgeAdapter: ItemBridgeAdapter? = null

            init {
                // The grid takes no focus itself, so focus lands on its cards.
                gridView.isFocusable = false
                gridView.setItemViewCacheSize(20)
                gridView.paddingLeft
                gridView.paddingTop
                gridView.paddingRight
                gridView.paddingBottom
            }
        }

        inner class VideoRowPresenterItemBridgeAdapter(val rowViewHolder: Presenter.ViewHolder) : ItemBridgeAdapter() {

            private fun handleItemClick(
                adapter: VideoRowPresenterItemBridgeAdapter,
                itemBridgeAdapter: ItemBridgeAdapter.ViewHolder,
                view: View?
            ) {
                // Looks up the clicked card's holder in the grid to get its item, then passes that
                // item, the card's presenter holder, the row holder and its row to the listener.
                val itemViewHolder = adapter.rowViewHolder.gridView.getChildViewHolder(itemBridgeAdapter.itemView)
                        as ItemBridgeAdapter.ViewHolder
                if (adapter.rowViewHolder.getOnItemViewClickedListener() != null) {
                    adapter.rowViewHolder.getOnItemViewClickedListener().onItemClicked(
                        itemBridgeAdapter.getViewHolder(),
                        itemViewHolder.getItem(),
                        adapter.rowViewHolder,
                        adapter.rowViewHolder.getRow()
                    )
                }
            }

            override fun onAddPresenter(presenter: androidx.leanback.widget.Presenter?, type: Int) {
                rowViewHolder.gridView.recycledViewPool.setMaxRecycledViews(
                    type,
                    getRecycledPoolSize(presenter)
                )
            }

            override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                this@Presenter.onChildViewAttached(rowViewHolder, viewHolder!!.itemView)
                rowViewHolder.syncActivatedStatus(viewHolder.itemView)
            }

            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // The listener is checked at bind time, so a listener set later only reaches cards
                // when they are bound again.
                if (rowViewHolder.getOnItemViewClickedListener() != null) {
                    viewHolder!!.getViewHolder().view.setOnClickListener {
                        handleItemClick(this, viewHolder, it)
                    }
                }
            }

            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (shadowHelper != null) {
                    shadowHelper?.onViewCreated(viewHolder!!.itemView)
                }
            }

            /**
             * Mirrors onBind, so recycled card views do not keep a click handler tied to an
             * earlier item.
             */
            override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.getOnItemViewClickedListener() != null) {
                    viewHolder!!.getViewHolder().view.setOnClickListener(null)
                }
            }
        }


        companion object {

            private const val defaultRecycledPoolSize = 24
        }
    }

    /**
     * onBindRowViewHolder shows this title in the row header; it is empty unless set.
     */
    class Row(adapter: ObjectAdapter) : ListRow(adapter) {
        var title: String = ""
    }
}
