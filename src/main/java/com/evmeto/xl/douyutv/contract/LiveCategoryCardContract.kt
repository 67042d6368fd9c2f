/*
 * Builds Leanback rows of live-category cards: a list row that carries its own grid row count, a
 * card presenter that binds category beans into item views, and a row presenter that lays each row
 * out as a title above a horizontal grid. Binding starts in onBindRowViewHolder, which applies the
 * row count and title and then routes the row's adapter through a per-row ItemBridgeAdapter into
 * the grid. Selection reaches listeners along two paths: grid child-selection callbacks through
 * notifySelected, and dispatchItemSelectedListener when the row's own selection changes. The
 * presenter keeps one shadow helper and one bridge wrapper as fields, replaced on each
 * initializeRowViewHolder, so item adapter callbacks use the most recent helper.
 */
package com.evmeto.xl.douyutv.contract

import android.content.Context
import android.util.TypedValue
import android.view.KeyEvent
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
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.widget.CateItemView
import com.evmeto.xl.douyutv.widget.RowWithHeaderView
import com.evmeto.xl.douyutv.R
import app.leanback.extension.resources.ThemeAttributes
import app.shadow.ShadowHelpers

object LiveCategoryCardContract {
    /**
     * A ListRow that also records how many grid rows its items are spread over;
     * onBindRowViewHolder copies this into the grid each time the row is bound, and it defaults to
     * 1.
     */
    class Row(header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter) {
        private var numRows = 1

        fun getNumRows(): Int {
            return numRows
        }

        fun setNumRows(numRows: Int) {
            this.numRows = numRows
        }
    }

    /**
     * Creates a fresh category item view for each holder and binds LiveCate2Bean items; any other
     * item type fails with a ClassCastException at the cast.
     */
    class Presenter : androidx.leanback.widget.Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            return ViewHolder(CateItemView(parent.context))
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any) {
            val bean = item as LiveCate2Bean
            (viewHolder.view as CateItemView).bind(bean)
        }

        /**
         * Calls reset on the item view when it leaves its bean, before the holder is reused for
         * another item.
         */
        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {
            (viewHolder.view as CateItemView).reset()
        }
    }


    /**
     * Row presenter that draws a non-focusable title above a HorizontalGridView and handles
     * selection padding, shadows, focus zoom, and click and selection listeners; because
     * isUsingDefaultSelectEffect returns false, the base class applies no select dimming and
     * selection shows as a padding change instead.
     */
    class CateCardRowPresenter: RowPresenter {
        /**
         * Grid row count applied in initializeRowViewHolder; nothing here changes it from 1, so
         * bound Row items supply the real count.
         */
        private var numRows = 1

        private var shadowOverlayHelper: ShadowOverlayHelper? = null
        /**
         * Applied to new grids only when non-zero; at 0 the grid keeps its own row height.
         */
        private var rowHeight: Int = 0
        private val focusZoomFactor: Int
        private val useFocusDimmer: Boolean
        /**
         * Per-presenter pool sizes for item view types; presenters with no entry fall back to
         * defaultRecycledPoolSize.
         */
        private val recycledPoolSizes = HashMap<androidx.leanback.widget.Presenter, Int>()
        private var bridgeWrapper: ItemBridgeAdapter.Wrapper? = null
        /**
         * -1 means the theme has not been read yet; applyFadingEdge fills it on first use.
         */
        private var fadingEdgeLength = -1

        /**
         * Defaults to focus zoom factor 4 with no dimming, both passed to FocusHighlightHelper in
         * initializeRowViewHolder.
         */
        constructor() : this(4, false)

        constructor(focusZoomFactor: Int, useFocusDimmer: Boolean) {
            this.focusZoomFactor = focusZoomFactor
            this.useFocusDimmer = useFocusDimmer
        }

        override fun isUsingDefaultSelectEffect(): Boolean {
            return false
        }

        /**
         * Grid child-selection callback wired in initializeRowViewHolder; it always reports the
         * child as selected.
         */
        private fun onChildSelected(
                parent: ViewGroup?, view: View?, position: Int, id: Long,
                holder: ViewHolder) {
            notifySelected(holder, view, true)
        }

        /**
         * Keys the grid does not handle go to the row's key listener if one is set; returning
         * false lets the key keep propagating.
         */
        private fun onUnhandledKey(holder: ViewHolder, event: KeyEvent): Boolean {
            if (holder.onKeyListener != null) {
                return holder.onKeyListener!!.onKey(holder.view, event.keyCode, event)
            }
            return false
        }

        /**
         * Sets grid padding from the row's selection state and the original paddings saved when
         * the holder was created. When selected, top becomes selectedRowTopPadding minus the
         * original bottom and bottom becomes selectedRowTopPadding; unselected, top is 0 and
         * bottom is the original. Example: with selectedRowTopPadding 30 and original bottom 10, a
         * selected row gets top 20, bottom 30, and an unselected one top 0, bottom 10. Left and
         * right keep their originals in both cases.
         */
        private fun updatePadding(holder: ViewHolder) {
            val selectedPaddingBottom: Int
            val unselectedPaddingBottom: Int
            if (holder.isSelected) {
                selectedPaddingBottom = selectedRowTopPadding - holder.paddingBottom
                unselectedPaddingBottom = selectedRowTopPadding
            } else {
                selectedPaddingBottom = 0
                unselectedPaddingBottom = holder.paddingBottom
            }
            holder.gridView.setPadding(holder.paddingLeft, selectedPaddingBottom, holder.paddingRight, unselectedPaddingBottom)
        }

        /**
         * The theme value is cached in the presenter, so rows after the first reuse it without
         * another attribute lookup; only the left fading edge is set.
         */
        private fun applyFadingEdge(vh: RowWithHeaderView) {
            val gridView = vh.gridView
            // Read the fading edge length from the theme only once
            if (fadingEdgeLength < 0) {
                val ta = gridView.context.obtainStyledAttributes(
                        ThemeAttributes.LeanbackTheme)
                fadingEdgeLength = ta.getDimension(
                        5,
                        0f
                ).toInt()
                // The typed array must be recycled once the dimension has been read.
                ta.recycle()
            }
            gridView.setFadingLeftEdgeLength(fadingEdgeLength)
        }

        /**
         * Runs only for an expanded, selected row: finds the holder at the grid's selected
         * position and passes its view to notifySelected with selected false; a missing holder
         * gives a null view.
         */
        private fun refreshSelection(holder: ViewHolder) {
            if(holder.isExpanded&&holder.isSelected) {
                var vh : ItemBridgeAdapter.ViewHolder? = holder.gridView.findViewHolderForPosition(holder.gridView.selectedPosition) as ItemBridgeAdapter.ViewHolder?
                notifySelected(holder, vh?.itemView, false)
            }
        }

        /**
         * Text color, pixel text size and margins all come from resources; focusable is off so
         * D-pad focus lands on grid items rather than the title.
         */
        fun createTitleView(context: Context): TextView {
            val tv = TextView(context)
            tv.setTextColor(context.resources.getColor(R.color.browse_title_text_color))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.TextSize_Additional).toFloat())
            tv.isFocusable = false
            tv.paint.isFakeBoldText = true
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = context.resources.getDimensionPixelSize(R.dimen.Gap)
            lp.topMargin = context.resources.getDimensionPixelSize(R.dimen.Gap_Common)
            lp.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.Gap_Middle)
            tv.layoutParams = lp
            return tv
        }

        /**
         * The shared selected-row padding is loaded first so updatePadding has it later, and the
         * title is created before the ViewHolder so the holder can keep it for setting header text
         * on bind.
         */
        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            updateSelectedRowPadding(parent.context)
            val vh  =RowWithHeaderView(parent.context)
            val titleView = createTitleView(parent.context)
            vh.addHeaderView(titleView)
            applyFadingEdge(vh)
            if (rowHeight != 0) {
                vh.gridView.setRowHeight(rowHeight)
            }

            return ViewHolder(vh, vh.gridView, titleView, this)
        }


        fun getShadowOverlayHelper(): ShadowOverlayHelper? {
            return shadowOverlayHelper
        }

        /**
         * Row-level selection dispatch: uses the child at the grid's selected position, and with
         * no child there the base implementation handles it. The listener fires only when selected
         * is true.
         */
        override fun dispatchItemSelectedListener(
                holder: RowPresenter.ViewHolder,
                selected: Boolean
        ) {
            val rowViewHolder = holder as ViewHolder
            val vh: ItemBridgeAdapter.ViewHolder = rowViewHolder.gridView.findViewHolderForPosition(
                    rowViewHolder.gridView.selectedPosition
            ) as ItemBridgeAdapter.ViewHolder?
                    ?: // No child view holder at the selected position
                    return super.dispatchItemSelectedListener(holder, selected)
            if (selected && holder.onItemViewSelectedListener != null) {
                holder.onItemViewSelectedListener.onItemSelected(
                        vh.viewHolder, vh.item,
                        rowViewHolder, rowViewHolder.row
                )
            }
        }

        override fun freeze(holder: RowPresenter.ViewHolder?, freeze: Boolean) {
            // The !! throws if holder is null. Freezing stops scrolling and child layout
            // animation; unfreezing restores both.
            val gridView: HorizontalGridView = (holder as ViewHolder?)!!.gridView
            gridView.isScrollEnabled = !freeze
            gridView.setAnimateChildLayout(!freeze)
        }

        /**
         * Returns the recycled view pool size.
         */
        fun getRecycledPoolSize(presenter: androidx.leanback.widget.Presenter?): Int {
            // Uses the mapped size when present, otherwise the default. Example: a presenter not
            // in the map gets a pool of 24 for its view type in onAddPresenter.
            return if (recycledPoolSizes.containsKey(presenter))
                recycledPoolSizes.get(presenter)!!
            else
                defaultRecycledPoolSize
        }

        /**
         * Notifies the item selected status of the row.
         */
        fun notifySelected(holder: ViewHolder, view: View?, selected: Boolean) {
            // A null view means no child is selected: the listener then gets null item and item
            // holder but still the row. With a view, the listener is called only while the row
            // itself is selected and only when selected is true.
            val rowViewHolder = holder
            if (view == null) {
                if (selected && holder.onItemViewSelectedListener != null) {
                    holder.onItemViewSelectedListener.onItemSelected(null, null, holder,
                            rowViewHolder.row)
                }
                return
            }
            if (rowViewHolder.isSelected) {
                // getChildViewHolder maps the child view back to its bridge holder, whose inner
                // presenter holder and item go to the listener.
                val vh: ItemBridgeAdapter.ViewHolder = rowViewHolder.gridView
                        .getChildViewHolder(view) as ItemBridgeAdapter.ViewHolder
                if (selected && holder.onItemViewSelectedListener != null) {
                    holder.onItemViewSelectedListener.onItemSelected(
                            vh.viewHolder, vh.item,
                            rowViewHolder, rowViewHolder.row
                    )
                }
            }
        }

        /**
         * Runs once per new row holder after the base setup. Each call builds a fresh shadow
         * helper and stores it in the presenter field, replacing the previous one; the bridge
         * wrapper is replaced only when the helper needs one, otherwise an earlier wrapper, or
         * null, is kept. The bridge adapter must exist before the wrapper and focus highlight are
         * attached to it.
         */
        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            val vh = holder as ViewHolder
            val context = holder.view.context
            shadowOverlayHelper = ShadowHelpers.getShadowHelper(context, true)
            if(shadowOverlayHelper!!.needsWrapper()) {
                bridgeWrapper = ShadowHelpers.getShadowWrapper(shadowOverlayHelper!!)
            }
            vh.setBridgeAdapter(VideoRowPresenterItemBridgeAdapter(vh))
            vh.getBridgeAdapter()!!.setWrapper(bridgeWrapper)
            shadowOverlayHelper!!.prepareParentForShadow(vh.gridView)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(vh.getBridgeAdapter()!!,
                    focusZoomFactor, useFocusDimmer)
            // Custom focus drawing order is turned on unless shadows are dynamic.
            vh.gridView.setFocusDrawingOrderEnabled(
                    shadowOverlayHelper!!.getShadowType() != ShadowOverlayHelper.SHADOW_DYNAMIC)
            // Routes the grid's child selection and unhandled keys back into this presenter with
            // this row's holder.
            vh.gridView.setOnChildSelectedListener { parent, view, position, id ->
                onChildSelected(parent, view, position, id, vh)
            }

            vh.gridView.setOnUnhandledKeyListener { event -> onUnhandledKey(vh, event) }
            vh.gridView.setNumRows(numRows)
        }

        /**
         * Row items, a ListRow subtype, first get their row count and header name applied; then,
         * after the base bind, every ListRow has its adapter placed in the bridge adapter and the
         * bridge set on the grid.
         */
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            (item as? Row)?.apply {
                val rows = getNumRows()
                val vh = holder as ViewHolder
                vh.gridView.setNumRows(rows)
                // A null header leaves the title text from any earlier bind on this reused view.
                if (headerItem != null) {
                    vh.headerView.text = headerItem.name
                }
            }

            super.onBindRowViewHolder(holder, item)

            val vh = holder as ViewHolder
            if (item is ListRow) {
                val rowItem = item
                // Safe to unwrap because the base class runs initializeRowViewHolder, which sets
                // the bridge adapter, before any bind.
                vh.getBridgeAdapter()!!.setAdapter(rowItem.adapter)
                vh.gridView.setAdapter(vh.getBridgeAdapter())
                vh.gridView.contentDescription = rowItem.contentDescription
            }
        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)
        }

        /**
         * After the base selection handling, padding is recomputed for the new state and, for a
         * selected expanded row, the selected child is re-reported.
         */
        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)
            val vh = holder as ViewHolder
            updatePadding(vh)
            refreshSelection(vh)
        }

        override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
            super.onSelectLevelChanged(holder)
        }

        /**
         * The grid is detached from the adapter before the bridge is cleared, and the base unbind
         * runs last.
         */
        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val vh = holder as ViewHolder
            vh.gridView.adapter = null
            vh.getBridgeAdapter()!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        /**
         * Grid children are hidden before the entrance transition and shown once it has run.
         */
        override fun setEntranceTransitionState(holder: RowPresenter.ViewHolder?, afterEntrance: Boolean) {
            super.setEntranceTransitionState(holder, afterEntrance)
            (holder as ViewHolder).gridView.setChildrenVisibility(
                    if (afterEntrance) View.VISIBLE else View.INVISIBLE)
        }

        /**
         * Per-row item adapter; it reads the presenter's current shadowOverlayHelper field and the
         * row holder's listeners at each callback, not at construction.
         */
        inner class VideoRowPresenterItemBridgeAdapter constructor(private var rowViewHolder: CateCardRowPresenter.ViewHolder) : ItemBridgeAdapter() {
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Item views that are view groups become transition groups so they animate as one
                // unit.
                if (viewHolder!!.itemView is ViewGroup) {
                    TransitionHelper.setTransitionGroup(
                            viewHolder.itemView as ViewGroup, true)
                }
                if (shadowOverlayHelper != null) {
                    shadowOverlayHelper!!.onViewCreated(viewHolder.itemView)
                }
            }

            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // The click listener is installed only if the row has a click listener at bind
                // time; the inner check repeats it in case that listener is removed later.
                if (rowViewHolder.onItemViewClickedListener != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener { v ->
                        val vh: ItemBridgeAdapter.ViewHolder = rowViewHolder.gridView
                                .getChildViewHolder(viewHolder.itemView) as ItemBridgeAdapter.ViewHolder
                        if (rowViewHolder.onItemViewClickedListener != null) {
                            rowViewHolder.onItemViewClickedListener.onItemClicked(
                                    viewHolder.viewHolder,
                                    vh.item,
                                    rowViewHolder,
                                    rowViewHolder.row
                            )
                        }
                    }
                }
            }

            override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Clears the listener only under the same condition under which onBind installed
                // it.
                if (rowViewHolder.onItemViewClickedListener != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener(null)
                }
            }

            override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // Matches the item view's activated state to the row's as it attaches.
                rowViewHolder.syncActivatedStatus(viewHolder!!.itemView)
            }

            /**
             * Each new item view type gets its pool size from getRecycledPoolSize, 24 unless
             * mapped.
             */
            override fun onAddPresenter(presenter: androidx.leanback.widget.Presenter?, type: Int) {
                rowViewHolder.gridView.recycledViewPool.setMaxRecycledViews(type, getRecycledPoolSize(presenter))
            }

            fun getRowViewHolder(): CateCardRowPresenter.ViewHolder {
                return rowViewHolder
            }
        }

        /**
         * Keeps the grid, the title view and the grid's paddings as they were at creation;
         * updatePadding always computes from these saved values, so repeated selection changes
         * never compound.
         */
        class ViewHolder(rootView: View, val gridView: HorizontalGridView, val headerView: TextView, listRowPresenter: CateCardRowPresenter) : RowPresenter.ViewHolder(rootView) {
            private val paddingTop: Int
            val paddingBottom: Int
            val paddingLeft: Int
            val paddingRight: Int

            private var bridgeAdapter: ItemBridgeAdapter? = null

            init {
                paddingTop = gridView.paddingTop
                paddingBottom = gridView.paddingBottom
                paddingLeft = gridView.paddingLeft
                paddingRight = gridView.paddingRight
            }

            fun setBridgeAdapter(bridgeAdapter: ItemBridgeAdapter?) {
                this.bridgeAdapter = bridgeAdapter
            }

            fun getBridgeAdapter() = bridgeAdapter

            /**
             * The cast is to a non-null type, so a position with no laid-out holder throws;
             * getSelectedItem uses a nullable cast and returns null instead.
             */
            fun getItemViewHolder(pos: Int): androidx.leanback.widget.Presenter.ViewHolder {
                return (gridView.findViewHolderForAdapterPosition(pos) as ItemBridgeAdapter.ViewHolder).viewHolder
            }

            override fun getSelectedItemViewHolder(): androidx.leanback.widget.Presenter.ViewHolder {
                return getItemViewHolder(getSelectedPosition())
            }

            override fun getSelectedItem(): Any? {
                return (gridView.findViewHolderForAdapterPosition(getSelectedPosition()) as ItemBridgeAdapter.ViewHolder?)?.item
            }

            fun getSelectedPosition(): Int {
                return gridView.selectedPosition
            }
        }

        companion object {
            /**
             * Pool size for item view types with no entry in recycledPoolSizes.
             */
            private val defaultRecycledPoolSize = 24

            /**
             * Shared by all presenter instances; 0 means not yet read, so it is loaded on the
             * first createRowViewHolder and reused after that, though a resource value of 0 is
             * re-read each time.
             */
            private var selectedRowTopPadding = 0

            private fun updateSelectedRowPadding(context: Context) {
                if (selectedRowTopPadding == 0)
                    selectedRowTopPadding = context.resources.getDimensionPixelSize(R.dimen.lb_browse_selected_row_top_padding)
            }
        }

    }
}
