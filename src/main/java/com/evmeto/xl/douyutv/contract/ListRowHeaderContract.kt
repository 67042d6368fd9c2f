/*
 * Shows a leanback ListRow as a text header above one horizontal row of cards. createRowViewHolder
 * builds a ScrollRowView, adds a header TextView made by createHeaderView, and keeps both the grid
 * and the header in the ViewHolder. initializeRowViewHolder gives each holder a bridge adapter
 * with shadow and focus-zoom support. onBindRowViewHolder writes the HeaderItem name into the
 * header and feeds the row's ObjectAdapter into the grid through that bridge, and unbinding
 * detaches it again. The bridge turns each card into a transition group, forwards attach events to
 * the presenter and routes clicks to the row's OnItemViewClickedListener. The shadow helper and
 * wrapper are presenter fields shared by all rows.
 */
package com.evmeto.xl.douyutv.contract

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.transition.TransitionHelper
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import app.shadow.ShadowHelpers
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.widget.ScrollRowView

class ListRowHeaderContract {

    class HeaderRow protected constructor() : ListRow(null)

    /**
     * Either constructor leaves the row usable by this presenter; with the adapter-only form the
     * header text is cleared on bind.
     */
    class Row : ListRow {
        constructor(adapter: ObjectAdapter) : super(adapter)
        constructor(header: HeaderItem, adapter: ObjectAdapter) : super(header, adapter)
    }

    /**
     * focusZoomFactor is the FocusHighlightHelper zoom index (default 4,
     * FocusHighlight.ZOOM_FACTOR_XSMALL); isFocusDimmerUsed decides whether unfocused cards are
     * dimmed.
     */
    class Presenter(private val focusZoomFactor: Int = 4, private val isFocusDimmerUsed: Boolean = false) : RowPresenter() {

        /**
         * Rebuilt by every initializeRowViewHolder call, so its value comes from the row
         * initialized last. Card creation reads it through getShadowOverlayHelper.
         */
        private var shadowOverlayHelper: ShadowOverlayHelper? = null
        /**
         * Null until a shadow helper needs a wrapper; from then on it is reused for later rows.
         */
        private var bridgeWrapper: ItemBridgeAdapter.Wrapper? = null

        /**
         * headerView is the same TextView that createRowViewHolder added to the row view, so
         * setting its text on bind changes the visible header.
         */
        class ViewHolder(rootView: View, val gridView: HorizontalGridView, val headerView: TextView, listRowPresenter: Presenter) : RowPresenter.ViewHolder(rootView) {
            /**
             * Set in initializeRowViewHolder; the bind and unbind paths use !! and need it to
             * exist.
             */
            var bridgeAdapter: ItemBridgeAdapter? = null

            init {
                // Focus goes to the grid's cards, not to the grid view itself.
                gridView.isFocusable = false
                gridView.paddingLeft
                gridView.paddingTop
                gridView.paddingRight
                gridView.paddingBottom

            }
        }

        inner class VideoRowPresenterItemBridgeAdapter(val rowViewHolder: ListRowHeaderContract.Presenter.ViewHolder) : ItemBridgeAdapter() {
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (viewHolder!!.itemView is ViewGroup) {
                    // Marks a card view group as one unit, so transitions move the whole card
                    // rather than its separate children.
                    TransitionHelper.setTransitionGroup(viewHolder.itemView as ViewGroup, true)
                }

                // Skipped while no shadow helper has been created.
                getShadowOverlayHelper()?.onViewCreated(viewHolder.itemView)

            }

            override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Calls the presenter hook first, then copies the row's activated state onto the
                // newly attached card.
                onChildViewAttached(rowViewHolder, viewHolder!!.itemView)
                rowViewHolder.syncActivatedStatus(viewHolder.itemView)
            }


            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Checked at bind time, so cards bound while no listener was set get no click
                // handler until they are bound again.
                if (rowViewHolder.onItemViewClickedListener != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener { view ->
                        val childViewHolder = rowViewHolder.gridView.getChildViewHolder(viewHolder.itemView) as ItemBridgeAdapter.ViewHolder
                        // The safe call turns a click into a no-op if the listener was removed
                        // after bind.
                        rowViewHolder.onItemViewClickedListener?.onItemClicked(viewHolder.viewHolder, childViewHolder.item, rowViewHolder, rowViewHolder.row)
                    }
                }
            }

            override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.onItemViewClickedListener != null) {
                    // Clears the handler only under the condition onBind used to set one.
                    viewHolder!!.viewHolder.view.setOnClickListener(null)
                }
            }

            override fun onAddPresenter(presenter: androidx.leanback.widget.Presenter?, type: Int) {
                val viewPool = rowViewHolder.gridView.recycledViewPool
                val size = this@Presenter.getRecycledPoolSize(presenter)
                // Caps recycled views of this type in the grid's pool: the mapped size if there is
                // one, else 24.
                viewPool.setMaxRecycledViews(type, size)
            }
        }

        /**
         * Empty hook called for each card as it attaches to the window.
         */
        protected fun onChildViewAttached(rowViewHolder: ViewHolder, childView: View) {}

        companion object {
            private const val DEFAULT_RECYCLED_POOL_SIZE = 24
        }

        /**
         * False keeps RowPresenter from applying its built-in dimming on select-level changes.
         */
        override fun isUsingDefaultSelectEffect(): Boolean {
            return false
        }

        fun createHeaderView(context: Context): TextView {
            val headerView = TextView(context)
            headerView.setTextColor(context.resources.getColor(R.color.lb_primary_text_color_dark))
            // getDimensionPixelSize returns pixels, so the size is applied with COMPLEX_UNIT_PX
            // rather than as sp.
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.lb_row_header_text_size).toFloat())
            // The header never takes focus, so moving through the row skips straight to the cards.
            headerView.isFocusable = false
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Insets the header by lb_max_shadow_size pixels from the left edge.
            params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.lb_max_shadow_size)
            headerView.layoutParams = params
            return headerView
        }

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            val rowView = ScrollRowView(parent.context)
            val headerView = createHeaderView(parent.context)
            if (headerView != null) {
                rowView.addHeaderView(headerView)
            }
            // The header passed in is the view just added, so the holder and the row view refer to
            // the same TextView.
            return ViewHolder(rowView, rowView.gridView, headerView, this)
        }

        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            holder as ViewHolder

            // Each row gets a new helper, which replaces the shared field.
            shadowOverlayHelper = ShadowHelpers.getShadowHelper(holder.view.context, true)
            if (shadowOverlayHelper!!.needsWrapper()) {
                bridgeWrapper = ShadowHelpers.getShadowWrapper(shadowOverlayHelper)
            }

            holder.bridgeAdapter = VideoRowPresenterItemBridgeAdapter(holder)
            // Set before the grid is given the adapter, so cards are wrapped from the start
            // whenever the helper needs a wrapper.
            holder.bridgeAdapter!!.setWrapper(bridgeWrapper)
            // prepareParentForShadow sets up the grid to draw the shadows of its cards.
            shadowOverlayHelper!!.prepareParentForShadow(holder.gridView)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(holder.bridgeAdapter!!, focusZoomFactor, isFocusDimmerUsed)
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(holder, item)

            holder as ViewHolder
            // Only ListRow items are bound; for anything else neither the header nor the grid
            // changes in this call.
            if (item is ListRow) {
                val row = item

                // With no HeaderItem the header text is cleared.
                if (row.headerItem != null) {
                    holder.headerView.text = row.headerItem.name
                } else {
                    holder.headerView.text = null
                }
                // The bridge gets the row adapter first and is then given to the grid, so the
                // grid's first layout already sees the row's items.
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

            val vh = holder as ViewHolder
        }

        override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
            super.onSelectLevelChanged(holder)
        }

        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val vh = holder as ViewHolder
            // The grid drops the bridge before clear() empties it, so the emptying does not reach
            // the grid; super runs last.
            vh.gridView.adapter = null
            vh.bridgeAdapter!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        fun getRecycledPoolSize(presenter: androidx.leanback.widget.Presenter?): Int {
            // A presenter with no entry in the map gets DEFAULT_RECYCLED_POOL_SIZE, so the cap is
            // 24.
            return if (recycledPoolSizes.containsKey(presenter)) recycledPoolSizes[presenter]!! else DEFAULT_RECYCLED_POOL_SIZE
        }

        /**
         * Maps an item presenter to its pool cap; a key with no entry falls back to
         * DEFAULT_RECYCLED_POOL_SIZE.
         */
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
