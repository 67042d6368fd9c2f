/*
 * Shows a titled, horizontally scrolling row of category cards on a Leanback browse screen.
 * Presenter binds each VideoCate2Bean into a CategoryItemLayout card, while Row adds a per-row
 * count of grid lines to ListRow. CateCardRowPresenter builds a RowWithHeaderView and wraps each
 * row's adapter in an ItemBridgeAdapter that carries shadow and focus-zoom effects. It forwards
 * item selection, clicks and unhandled keys to the listeners on the row view holder. Leanback
 * calls createRowViewHolder before initializeRowViewHolder and binding, so the shared selected-row
 * padding and the header view exist before selection or binding use them.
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
import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import androidx.leanback.widget.Presenter as LeanbackPresenter
import com.evmeto.xl.douyutv.bean.VideoCate2Bean
import com.evmeto.xl.douyutv.widget.CategoryItemLayout
import com.evmeto.xl.douyutv.widget.RowWithHeaderView
import com.evmeto.xl.douyutv.R
import app.leanback.extension.resources.ThemeAttributes
import app.shadow.ShadowHelpers

class CategoryCardContract {
    /**
     * Presents one VideoCate2Bean per CategoryItemLayout; any other item type fails the cast in
     * onBindViewHolder.
     */
    class Presenter : androidx.leanback.widget.Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            // The card is built from the parent's context only; no layout params are set here, so
            // the grid's defaults apply.
            val view = CategoryItemLayout(parent.context)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            val categoryV2 = item as VideoCate2Bean
            (viewHolder.view as CategoryItemLayout).bind(categoryV2)
        }

        /**
         * The card goes through reset() before the view is recycled for another item.
         */
        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            (viewHolder.view as CategoryItemLayout).reset()
        }
    }


    class Row(header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter) {
        /**
         * Read by CateCardRowPresenter.onBindRowViewHolder and passed to the grid's setNumRows, so
         * the default of 1 gives a single line of cards.
         */
        var numRows = 1
    }

    /**
     * Both values go to FocusHighlightHelper.setupBrowseItemFocusHighlight when each row holder is
     * initialized.
     */
    class CateCardRowPresenter(private val focusZoomFactor: Int = 4,
                               private val isFocusDimmerUsed: Boolean = false
    ) :
            RowPresenter() {
        private var rowHeight = 0
        /**
         * Applied in initializeRowViewHolder; onBindRowViewHolder then replaces it with
         * Row.numRows whenever the bound item is a Row.
         */
        private var numRows = 1
        /**
         * -1 means the theme has not been read yet; setupFadingEdge loads the length once and
         * reuses it for every later row from this presenter.
         */
        private var fadingLeftEdgeLength = -1

        /**
         * Returns the [ShadowOverlayHelper] associated with this Presenter.
         */
        var shadowHelper: ShadowOverlayHelper? = null
            private set
        private var wrapper: ItemBridgeAdapter.Wrapper? = null


        /**
         * The size comes from getDimensionPixelSize, which already includes density, so it is
         * applied as COMPLEX_UNIT_PX to avoid scaling it a second time.
         */
        fun createHeaderView(context: Context): TextView {
            val tv = TextView(context)
            tv.setTextColor(context.resources.getColor(R.color.grey_808FA6))
            val textSize: Float = context.resources.getDimensionPixelSize(R.dimen.dp17).toFloat()
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // The header never takes focus, so D-pad focus stays on the cards in the grid.
            tv.isFocusable = false
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.dp10)
            params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp16)
            params.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp23)
            tv.layoutParams = params
            return tv
        }


        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            // Loads the shared selectedRowTopPadding into the companion before updateGridPadding
            // can use it.
            initialize(parent.context)
            val rowView = RowWithHeaderView(parent.context)

            val tv = createHeaderView(parent.context)
            rowView.addHeaderView(tv)
            setupFadingEdge(rowView)
            // A rowHeight of 0 leaves the grid's own row height in place.
            if (rowHeight != 0) {
                rowView.gridView.setRowHeight(rowHeight)
            }

            // The header TextView is kept in the holder so onBindRowViewHolder can set its text.
            return ViewHolder(rowView, rowView.gridView, tv, this)
        }

        private fun setupFadingEdge(rowView: RowWithHeaderView) {
            val hgv = rowView.gridView
            if (fadingLeftEdgeLength < 0) {
                val ta = hgv.context.obtainStyledAttributes(
                        ThemeAttributes.LeanbackTheme)
                fadingLeftEdgeLength = ta.getDimension(
                        R.styleable.LeanbackTheme_browseRowsFadingEdgeLength, 0f).toInt()
                ta.recycle()
            }
            hgv.setFadingLeftEdgeLength(fadingLeftEdgeLength)

        }

        /**
         * Reports the grid's current item only when the row becomes selected; nothing is sent on
         * deselection. If no holder is laid out at the selected position, the listener receives a
         * null item and view.
         */
        override fun dispatchItemSelectedListener(holder: RowPresenter.ViewHolder, selected: Boolean) {
            val vh = holder as ViewHolder


            val selectedHolder = vh.gridView.findViewHolderForPosition(vh.gridView.selectedPosition) as? ItemBridgeAdapter.ViewHolder

            if (selected && holder.getOnItemViewSelectedListener() != null) {
                holder.getOnItemViewSelectedListener().onItemSelected(selectedHolder?.viewHolder,
                        selectedHolder?.item, holder, holder.getRow())


            }
        }

        /**
         * During transitions, freezing stops both scrolling and child layout animation. The holder
         * is dereferenced with !!, so a null holder throws.
         */
        override fun freeze(holder: RowPresenter.ViewHolder?, freeze: Boolean) {
            val vh = holder as ViewHolder?
            vh!!.gridView.setScrollEnabled(!freeze)
            vh.gridView.setAnimateChildLayout(!freeze)
        }

        /**
         * With a child view, the listener hears only while the row is selected. With a null view,
         * it is told of a null item whether or not the row is selected.
         */
        fun notifyItemSelected(rowViewHolder: ViewHolder, view: View?, notifyListener: Boolean) {
            if (view != null) {
                //we don't need to notify if row is not selected
                if (rowViewHolder.isSelected) {
                    val vh = rowViewHolder.gridView.getChildViewHolder(view) as ItemBridgeAdapter.ViewHolder
                    if (notifyListener && rowViewHolder.onItemViewSelectedListener != null) {
                        rowViewHolder.onItemViewSelectedListener.onItemSelected(vh.viewHolder,
                                vh.item, rowViewHolder, rowViewHolder.row)
                    }
                }
            } else {
                if (notifyListener && rowViewHolder.onItemViewSelectedListener != null) {
                    rowViewHolder.onItemViewSelectedListener.onItemSelected(null,
                            null, rowViewHolder, rowViewHolder.row)
                }
            }
        }

        /**
         * Order matters: the wrapper must exist before the bridge adapter is built. The adapter
         * must exist before the focus highlight is attached to it.
         */
        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            val vh = holder as ViewHolder
            shadowHelper = ShadowHelpers.getShadowHelper(vh.view.context, true)
            if (shadowHelper!!.needsWrapper()) {
                wrapper = ShadowHelpers.getShadowWrapper(shadowHelper)
            }

            vh.bridgeAdapter = VideoRowPresenterItemBridgeAdapter(vh).apply {
                setWrapper(wrapper)
            }
            shadowHelper!!.prepareParentForShadow(vh.gridView)
            FocusHighlightHelper.setupBrowseItemFocusHighlight(vh.bridgeAdapter!!, focusZoomFactor, isFocusDimmerUsed)

            // Unless shadows are dynamic, focus drawing order is turned on so the zoomed, focused
            // card draws above its neighbours.
            vh.gridView.setFocusDrawingOrderEnabled(if (shadowHelper!!.getShadowType() != ShadowOverlayHelper.SHADOW_DYNAMIC) true else false)
            vh.gridView.setOnChildSelectedListener(OnChildSelectedListener { parent, view, position, id ->
                notifyItemSelected(vh, view, true)
            })

            // Keys the grid does not consume go to the holder's OnKeyListener; returning false
            // when there is none lets the key keep propagating.
            vh.gridView.setOnUnhandledKeyListener {
                return@setOnUnhandledKeyListener if (vh.getOnKeyListener() != null) {
                    vh.getOnKeyListener().onKey(vh.view, it.keyCode, it)
                } else {
                    false
                }
            }
            vh.gridView.setNumRows(numRows)
        }

        /**
         * Turns off RowPresenter's default select effect, so selection here only changes grid
         * padding and reports the focused child.
         */
        override fun isUsingDefaultSelectEffect(): Boolean {
            return false
        }

        /**
         * A Row sets the line count and header text before super runs. Any ListRow then gets its
         * adapter wrapped into the grid. For other item types, no adapter is set on the grid.
         */
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            if (item is Row) {
                val numRow = item.numRows

                val vh = holder as ViewHolder
                vh.gridView.setNumRows(numRow)
                if (item.headerItem != null) {
                    vh.headerView.text = item.headerItem.name
                }
            }


            super.onBindRowViewHolder(holder, item)

            val vh = holder as ViewHolder
            if (item is ListRow) {
                val row = item
                // The bridge adapter receives the row's items before it is attached, so the grid
                // lays out the new content on attachment.
                vh.bridgeAdapter!!.setAdapter(row.adapter)
                vh.gridView.adapter = vh.bridgeAdapter
                vh.gridView.contentDescription = item.contentDescription
            }

        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)
        }

        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)
            val vh = holder as ViewHolder
            updateGridPadding(vh)
            dispatchSelectedChild(vh)

        }

        override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
            super.onSelectLevelChanged(holder)
        }

        /**
         * The grid lets go of the bridge adapter before that adapter is cleared, so the grid does
         * not keep views for the removed items.
         */
        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val vh = holder as ViewHolder
            vh.gridView.adapter = null
            vh.bridgeAdapter!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        /**
         * Cards stay invisible until the entrance transition finishes, then become visible.
         */
        override fun setEntranceTransitionState(holder: RowPresenter.ViewHolder?, afterEntrance: Boolean) {
            super.setEntranceTransitionState(holder, afterEntrance)
            val vh = holder as ViewHolder
            vh.gridView.setChildrenVisibility(if (afterEntrance) View.VISIBLE else View.INVISIBLE)
        }

        /**
         * Returns the size stored for this presenter, or DEFAULT_RECYCLED_POOL_SIZE (24) when the
         * presenter, including null, has no entry.
         */
        fun getRecycledPoolSize(presenter: LeanbackPresenter?): Int {
            return if (recycledPoolSizes.containsKey(presenter)) recycledPoolSizes[presenter]!! else DEFAULT_RECYCLED_POOL_SIZE
        }

        /**
         * Worked example: with selectedRowTopPadding 20 and a captured bottom padding of 8, a
         * selected row gets top 12 and bottom 20. An unselected row gets top 0 and bottom 8. The
         * left and right padding always stay as captured.
         */
        private fun updateGridPadding(rowViewHolder: ViewHolder) {
            var paddingTop = 0
            var paddingBottom: Int
            if (rowViewHolder.isSelected()) {
                paddingTop = selectedRowTopPadding - rowViewHolder.paddingBottom
                paddingBottom = selectedRowTopPadding
            } else {
                paddingBottom = rowViewHolder.paddingBottom
            }
            rowViewHolder.gridView.setPadding(
                    rowViewHolder.paddingLeft, paddingTop, rowViewHolder.paddingRight, paddingBottom)
        }

        private fun dispatchSelectedChild(vh: ViewHolder) {
            // The focused child is reported only when the row is both expanded and selected.
            if (vh.isExpanded && vh.isSelected) {
                val selectedHolder = vh.gridView.findViewHolderForPosition(vh.gridView.selectedPosition) as? ItemBridgeAdapter.ViewHolder
                notifyItemSelected(vh, selectedHolder?.itemView, false)
            }
        }

        /**
         * Declared inner so it can read the presenter's shadowHelper and getRecycledPoolSize.
         */
        inner class VideoRowPresenterItemBridgeAdapter(val mRowViewHolder: CateCardRowPresenter.ViewHolder) : ItemBridgeAdapter() {


            /**
             * Marking the card as a transition group makes transitions move it as one unit; the
             * shadow helper then decorates the new view.
             */
            override fun onCreate(holder: ItemBridgeAdapter.ViewHolder?) {
                val view = holder!!.itemView
                if (view is ViewGroup) {
                    TransitionHelper.setTransitionGroup(view, true)
                }
                if (shadowHelper != null) {
                    shadowHelper!!.onViewCreated(holder.itemView)
                }
            }


            /**
             * The click handler is installed only if a clicked listener exists at bind time. At
             * click time it looks the holder up from the grid again, so it reports the item
             * currently bound to that view.
             */
            override fun onBind(holder: ItemBridgeAdapter.ViewHolder?) {
                if (mRowViewHolder.onItemViewClickedListener !== null) {
                    holder!!.viewHolder.view.setOnClickListener {
                        var holderCurrent = mRowViewHolder.gridView.getChildViewHolder(holder.itemView) as ItemBridgeAdapter.ViewHolder
                        if (mRowViewHolder.onItemViewClickedListener != null) {
                            mRowViewHolder.onItemViewClickedListener.onItemClicked(holder.viewHolder,
                                    holderCurrent.item, mRowViewHolder, mRowViewHolder.row)
                        }

                    }
                }
            }

            /**
             * The click handler is cleared only when a clicked listener is present at unbind time.
             */
            override fun onUnbind(holder: ItemBridgeAdapter.ViewHolder?) {
                if (null !== mRowViewHolder.onItemViewClickedListener) {
                    holder!!.viewHolder.view.setOnClickListener(null)
                }

            }

            override fun onAddPresenter(presenter: LeanbackPresenter?, type: Int) {
                // Each view type registered with the adapter gets its own recycled-view pool
                // limit.
                mRowViewHolder.gridView.recycledViewPool.setMaxRecycledViews(type, getRecycledPoolSize(presenter))
            }


            override fun onAttachedToWindow(holder: ItemBridgeAdapter.ViewHolder?) {
                // Brings the card's activated state in line with the row each time the card is
                // attached.
                mRowViewHolder.syncActivatedStatus(holder!!.itemView)
            }
        }

        /**
         * The grid's padding is captured once at construction; updateGridPadding uses these values
         * as its baseline on every selection change.
         */
        class ViewHolder(rootView: View, val gridView: HorizontalGridView, val headerView: TextView, listRowPresenter: CateCardRowPresenter) : RowPresenter.ViewHolder(rootView) {
            val paddingBottom: Int
            val paddingLeft: Int
            val paddingRight: Int
            var bridgeAdapter: ItemBridgeAdapter? = null

            /**
             * Returns the card presenter's holder at the grid's selected position, or null when no
             * view is laid out there.
             */
            override fun getSelectedItemViewHolder(): LeanbackPresenter.ViewHolder? {
                return getItemViewHolder(getSelectedPosition())
            }

            override fun getSelectedItem(): Any? {
                val vh = gridView.findViewHolderForAdapterPosition(getSelectedPosition())
                        as? ItemBridgeAdapter.ViewHolder
                return vh?.item
            }

            fun getSelectedPosition(): Int {
                return gridView.selectedPosition
            }


            fun getItemViewHolder(position: Int): LeanbackPresenter.ViewHolder? {
                val vh = gridView.findViewHolderForAdapterPosition(position) as? ItemBridgeAdapter.ViewHolder
                return vh?.viewHolder
            }

            init {

                val paddingTop = gridView.getPaddingTop()
                paddingBottom = gridView.getPaddingBottom()
                paddingLeft = gridView.getPaddingLeft()
                paddingRight = gridView.getPaddingRight()

            }

        }


        companion object {

            /**
             * Shared by every presenter instance; 0 means not loaded, so initialize reads the
             * resource again while it is still 0.
             */
            private var selectedRowTopPadding: Int = 0


            private val DEFAULT_RECYCLED_POOL_SIZE = 24

            /**
             * Loads the selected row top padding from the resources once.
             */
            private fun initialize(context: Context) {
                if (selectedRowTopPadding == 0) {
                    selectedRowTopPadding = context.resources
                            .getDimensionPixelSize(R.dimen.lb_browse_selected_row_top_padding)
                }
            }


        }

        private val recycledPoolSizes = HashMap<LeanbackPresenter, Int>()
    }
}
