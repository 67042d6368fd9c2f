/*
 * Builds a Leanback row that shows replay video cards in a horizontally scrolling grid under a
 * title header, along with the presenter that fills each card. The row presenter creates a
 * RowWithHeaderView holding a TitleRowLayout. initializeRowViewHolder then attaches a
 * VideoRowPresenterItemBridgeAdapter, a shadow overlay and focus zoom. onBindRowViewHolder hands
 * the ListRow's adapter to that bridge and installs it on the grid, and onUnbindRowViewHolder
 * detaches it again. Grid child selection reaches the row's selected listener through
 * notifyItemSelected, and card clicks reach the row's clicked listener through the bridge adapter.
 * The item presenter draws each ReplayVideoBean into a VideoCardView and drops its cover when the
 * view is recycled.
 */
package com.evmeto.xl.douyutv.contract

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.leanback.transition.TransitionHelper
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.bean.AuthorShowListBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.RowWithHeaderView
import com.evmeto.xl.douyutv.widget.TitleRowLayout
import com.evmeto.xl.douyutv.widget.VideoCardView
import com.evmeto.xl.focus.studio.R
import app.leanback.extension.resources.ThemeAttributes
import app.image.ImageLoader2
import app.shadow.ShadowHelpers

class UpOwnerReplayRowContract {
    class UpOwnerReplayRowPresenter : RowPresenter {
        /**
         * Assigned in initializeRowViewHolder only when the shadow helper asks for a wrapper;
         * until then it is null, and null is what setWrapper receives.
         */
        private var wrapper: ItemBridgeAdapter.Wrapper? = null

        /**
         * Number of rows of the grid view.
         */
        private var numRows: Int = 1

        /**
         * A value of -1 means the theme has not been read yet. configureGridView reads it once per
         * presenter and reuses the cached length for every later row.
         */
        private var fadingEdgeLength = -1

        /**
         * A replay row is as high as its cards; the row view's grid has no row height of its own.
         */
        private var rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * Holds pool caps per presenter for getRecycledPoolSize; any presenter without an entry
         * gets defaultRecycledPoolSize.
         */
        private val recycledPoolSizes = HashMap<Presenter, Int>()

        /**
         * Passed unchanged to FocusHighlightHelper.setupBrowseItemFocusHighlight for every row
         * this presenter initializes.
         */
        private val focusZoomFactor: Int
        /**
         * Replaced on every initializeRowViewHolder call, so all bridge adapters of this presenter
         * use the most recently created helper in onCreate.
         */
        private var shadowOverlayHelper: ShadowOverlayHelper? = null

        /**
         * Whether the dimmer is used when highlighting the focused item.
         */
        private val useFocusDimmer: Boolean

        /**
         * @return The shadow overlay helper of the rows, or null before a row is initialized.
         */
        fun getShadowOverlayHelper(): ShadowOverlayHelper? {
            return shadowOverlayHelper
        }

        /**
         * The defaults give a zoom factor of 4 and no dimmer, so both parameters can be left out.
         */
        constructor(
            focusZoomFactor: Int = 4,
            useFocusDimmer: Boolean = false
        ) {
            this.focusZoomFactor = focusZoomFactor
            this.useFocusDimmer = useFocusDimmer
        }

        companion object Companion {
            /**
             * Used as the recycled-view cap for any presenter type that recycledPoolSizes does not
             * list.
             */
            private val defaultRecycledPoolSize = 24
            /**
             * Lives in the companion, so it is shared by every presenter instance; 0 marks it as
             * not yet loaded.
             */
            private var selectedRowTopPadding = 0

            /**
             * Loads the top padding of the selected row from the resources once.
             */
            private fun loadSelectedRowTopPadding(context: Context) {
                // The resource is read only while the cached value is still 0, so later rows reuse
                // the first lookup.
                if (selectedRowTopPadding == 0) {
                    val res = context.resources
                    selectedRowTopPadding =
                        res.getDimensionPixelSize(R.dimen.lb_browse_selected_row_top_padding)
                }
            }
        }

        /**
         * ViewHolder for the ListRow.
         */
        class ViewHolder(
            rootView: View,
            val gridView: HorizontalGridView,
            val headerView: TitleRowLayout, listRowPresenter: UpOwnerReplayRowPresenter
        ) : RowPresenter.ViewHolder(rootView) {

            init {
                gridView.paddingTop
            }

            /**
             * These paddings are captured once, when the holder is created, so updatePadding can
             * restore the unselected layout after it has changed the grid's padding.
             */
            val paddingBottom: Int = gridView.paddingBottom
            val paddingLeft: Int = gridView.paddingLeft
            val paddingRight: Int = gridView.paddingRight
            /**
             * Assigned in initializeRowViewHolder. Bind and unbind dereference it with !!, so that
             * initialization must run before the row is bound.
             */
            var bridgeAdapter: ItemBridgeAdapter? = null

            /**
             * The cast is to a non-null type, so it fails when no view is laid out at that adapter
             * position.
             */
            fun getItemViewHolder(position: Int): Presenter.ViewHolder {
                val holder = gridView.findViewHolderForAdapterPosition(position) as ItemBridgeAdapter.ViewHolder
                return holder.viewHolder
            }

            /**
             * Unlike getItemViewHolder, this cast is nullable, so it returns null when the
             * selected position has no laid-out view.
             */
            override fun getSelectedItem(): Any? {
                val holder = gridView.findViewHolderForAdapterPosition(getSelectedPosition()) as ItemBridgeAdapter.ViewHolder?
                return holder?.item
            }

            /**
             * Goes through getItemViewHolder, so it fails in the same way when nothing is laid out
             * at the selected position.
             */
            override fun getSelectedItemViewHolder(): Presenter.ViewHolder {
                return getItemViewHolder(getSelectedPosition())
            }

            fun getSelectedPosition(): Int {
                return gridView.selectedPosition
            }
        }

        /**
         * Bridge adapter that forwards item clicks and view recycling to the row view holder.
         */

        inner class VideoRowPresenterItemBridgeAdapter(
            private var rowViewHolder: UpOwnerReplayRowPresenter.ViewHolder
        ) : ItemBridgeAdapter() {

            fun getRowViewHolder(): UpOwnerReplayRowPresenter.ViewHolder {
                return rowViewHolder
            }

            /**
             * Marking the card as a transition group makes it move as one unit in transitions.
             * Each new item view is also handed to the current shadow helper.
             */
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (viewHolder!!.itemView is ViewGroup) {
                    TransitionHelper.setTransitionGroup(viewHolder.itemView as ViewGroup, true)
                }
                if (getShadowOverlayHelper() != null) {
                    getShadowOverlayHelper()!!.onViewCreated(viewHolder.itemView)
                }
            }

            /**
             * Called when the bridge meets a new presenter type; it caps the grid's recycled pool
             * for that view type at getRecycledPoolSize, which is 24 unless recycledPoolSizes has
             * an entry.
             */
            override fun onAddPresenter(presenter: Presenter?, type: Int) {
                rowViewHolder.gridView.recycledViewPool.setMaxRecycledViews(
                    type,
                    getRecycledPoolSize(presenter)
                )
            }

            /**
             * Re-applies the row's activated state, so a card that is recycled and reattached
             * matches the row it now sits in.
             */
            override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                rowViewHolder.syncActivatedStatus(viewHolder!!.itemView)
            }

            /**
             * The listener is checked only at bind time; a listener set later does not reach this
             * card until it is bound again.
             */
            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                // bind onClickListener for ItemBridgeAdapter
                if (rowViewHolder.getOnItemViewClickedListener() != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener {
                        // The holder is looked up when the click happens, so the item reported is
                        // the one bound to the card at that moment.
                        val holder =
                            getRowViewHolder().gridView.getChildViewHolder(viewHolder.itemView) as ItemBridgeAdapter.ViewHolder
                        // Checked again because the listener may have been removed after the card
                        // was bound.
                        if (getRowViewHolder().getOnItemViewClickedListener() != null) {
                            getRowViewHolder().getOnItemViewClickedListener()
                                .onItemClicked(viewHolder.viewHolder, holder.item, getRowViewHolder(), getRowViewHolder().getRow())
                        }
                    }
                }
            }

            /**
             * Clears the click handler only when a listener is set, matching the condition under
             * which onBind installed it.
             */
            override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                if (rowViewHolder.getOnItemViewClickedListener() != null) {
                    viewHolder!!.viewHolder.view.setOnClickListener(null)
                }
            }
        }

        /**
         * Applies the paddings of the grid view according to the selection state of the row.
         */
        private fun updatePadding(holder: ViewHolder) {
            // For example, with selectedRowTopPadding 30 and a saved bottom padding of 10, a
            // selected row gets top 20 and bottom 30. An unselected row gets top 0 and bottom 10.
            val bottomPadding: Int
            val topPadding = if (holder.isSelected) {
                bottomPadding = selectedRowTopPadding
                selectedRowTopPadding - holder.paddingBottom
            } else {
                bottomPadding = holder.paddingBottom
                0
            }
            holder.gridView.setPadding(
                holder.paddingLeft,
                topPadding,
                holder.paddingRight,
                bottomPadding
            )
        }

        private fun configureGridView(rowView: RowWithHeaderView) {
            val gridView = rowView.gridView
            // The fading edge length is read from the Leanback theme attributes the first time
            // only, then cached in the field.
            if (fadingEdgeLength < 0) {
                val ta = gridView.context.obtainStyledAttributes(ThemeAttributes.LeanbackTheme)
                fadingEdgeLength = ta.getDimension(5, 0.0f).toInt()
                ta.recycle()
            }
            // Only the left edge fades; the right edge is left as it is.
            gridView.fadingLeftEdgeLength = fadingEdgeLength
        }

        /**
         * Notifies the selected child of the row when the row is expanded and selected.
         * @param holder Row view holder.
         */
        private fun refreshSelection(holder: ViewHolder) {
            if (holder.isExpanded && holder.isSelected) {
                // If row is selected.
                val childrenHolder =
                    holder.gridView.findViewHolderForPosition(holder.gridView.selectedPosition) as ItemBridgeAdapter.ViewHolder?
                notifyItemSelected(holder, childrenHolder?.itemView, false)
            }
        }

        /**
         * A null view means the grid has no selected child, and the listener then receives a null
         * holder and null item. With a view, nothing is reported unless the row itself is
         * selected. In both cases the listener fires only when notifySelected is true.
         */
        fun notifyItemSelected(rowViewHolder: ViewHolder, view: View?, notifySelected: Boolean) {
            if (view != null) {
                if (rowViewHolder.isSelected) {
                    val holder = rowViewHolder.gridView.getChildViewHolder(view) as ItemBridgeAdapter.ViewHolder
                    if (notifySelected && rowViewHolder.getOnItemViewSelectedListener() != null) {
                        rowViewHolder.getOnItemViewSelectedListener()
                            .onItemSelected(holder.viewHolder, holder.item, rowViewHolder, rowViewHolder.getRow())
                    }
                }
            } else {
                if (notifySelected && rowViewHolder.getOnItemViewSelectedListener() != null) {
                    rowViewHolder.getOnItemViewSelectedListener().onItemSelected(null, null, rowViewHolder, rowViewHolder.getRow())
                }
            }
        }

        /**
         * Freezing turns off both scrolling and child layout animation; unfreezing turns both back
         * on.
         */
        override fun freeze(holder: RowPresenter.ViewHolder?, freeze: Boolean) {
            val rowViewHolder = holder as ViewHolder?
            rowViewHolder!!.gridView.isScrollEnabled = !freeze
            rowViewHolder.gridView.setAnimateChildLayout(!freeze)
        }

        /**
         * When no view is laid out at the grid's selected position, the base class handles
         * dispatch. Otherwise the current card is reported only when selected is true, and
         * deselection sends nothing.
         */
        override fun dispatchItemSelectedListener(holder: RowPresenter.ViewHolder, selected: Boolean) {
            val rowViewHolder = holder as ViewHolder
            val itemHolder =
                rowViewHolder.gridView.findViewHolderForPosition(rowViewHolder.gridView.selectedPosition) as ItemBridgeAdapter.ViewHolder?
            if (itemHolder == null) {
                super.dispatchItemSelectedListener(holder, selected)
            } else if (selected && rowViewHolder.getOnItemViewSelectedListener() != null) {
                rowViewHolder.getOnItemViewSelectedListener()
                    .onItemSelected(itemHolder.viewHolder, itemHolder.item, rowViewHolder, rowViewHolder.getRow())
            }
        }

        /**
         * Looks the presenter up in recycledPoolSizes, falling back to 24 when it has no entry.
         */
        fun getRecycledPoolSize(presenter: Presenter?): Int {
            return if (recycledPoolSizes.containsKey(presenter)) recycledPoolSizes[presenter]!!.toInt() else defaultRecycledPoolSize
        }

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            // Loaded here, before any row exists, because updatePadding reads the cached value
            // when rows become selected.
            loadSelectedRowTopPadding(parent.context)
            val rowView = RowWithHeaderView(parent.context)
            val headerView = TitleRowLayout(parent.context)
            rowView.addHeaderView(headerView)
            configureGridView(rowView)

            // With rowHeight left at WRAP_CONTENT, which is not 0, this branch runs and the grid
            // wraps its cards.
            if (rowHeight != 0) {
                rowView.gridView.setRowHeight(rowHeight)
            }

            return ViewHolder(rowView, rowView.gridView, headerView, this)
        }

        /**
         * The header title is set before the base bind. The adapter is set after it, and only for
         * ListRow items; any other item gets neither a title nor an adapter.
         */
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
            val isListRow = item is ListRow
            if (isListRow) {
                val row = item as ListRow
                if (row.headerItem != null) {
                    val rowViewHolder = holder as ViewHolder
                    rowViewHolder.headerView.setTitle(row.headerItem.name)
                }
            }
            super.onBindRowViewHolder(holder, item)
            val rowViewHolder = holder as ViewHolder
            if (isListRow) {
                val row = item as ListRow
                // Relies on initializeRowViewHolder having created bridgeAdapter; the same bridge
                // is reused across binds, with only its inner adapter swapped.
                rowViewHolder.bridgeAdapter!!.setAdapter(row.adapter)
                rowViewHolder.gridView.adapter = rowViewHolder.bridgeAdapter
                rowViewHolder.gridView.contentDescription = row.contentDescription
            }
        }

        /**
         * Returning false keeps RowPresenter from applying its default selection effect to this
         * row.
         */
        override fun isUsingDefaultSelectEffect(): Boolean {
            return false
        }

        /**
         * The order matters here: the bridge adapter must exist before it receives the wrapper and
         * the focus highlight. The shadow helper must exist before the wrapper is chosen and
         * before the grid is prepared for shadows.
         */
        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            val rowViewHolder = holder as ViewHolder
            val context = holder.view.context

            shadowOverlayHelper = ShadowHelpers.getShadowHelper(context, true)
            if (shadowOverlayHelper!!.needsWrapper()) {
                wrapper = ShadowHelpers.getShadowWrapper(shadowOverlayHelper!!)
            }

            rowViewHolder.bridgeAdapter = VideoRowPresenterItemBridgeAdapter(rowViewHolder)
            rowViewHolder.bridgeAdapter!!.setWrapper(wrapper)

            shadowOverlayHelper!!.prepareParentForShadow(rowViewHolder.gridView)

            FocusHighlightHelper.setupBrowseItemFocusHighlight(
                rowViewHolder.bridgeAdapter!!,
                focusZoomFactor, useFocusDimmer
            )
            rowViewHolder.gridView.isFocusDrawingOrderEnabled = shadowOverlayHelper!!.shadowType != 3

            // Child selection in the grid passes notifySelected as true, so the row's selected
            // listener hears every focus move while the row is selected.
            rowViewHolder.gridView.setOnChildSelectedListener { _, view, _, _ ->
                notifyItemSelected(rowViewHolder, view, true)
            }
            // Keys the grid does not handle go to the row's onKeyListener. Without one, the result
            // is false and the key keeps propagating.
            rowViewHolder.gridView.setOnUnhandledKeyListener { event ->
                rowViewHolder.onKeyListener != null && rowViewHolder.onKeyListener!!.onKey(
                    rowViewHolder.view,
                    event.keyCode,
                    event
                )
            }

            // numRows stays at 1, so the grid lays cards out in a single horizontal line.
            rowViewHolder.gridView.setNumRows(numRows)
        }

        /**
         * The padding is updated first and the selection refreshed second, both after the base
         * class has recorded the new selection state.
         */
        override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
            super.onRowViewSelected(holder, selected)
            val viewHolder = holder as ViewHolder
            updatePadding(viewHolder)
            refreshSelection(viewHolder)
        }

        override fun onRowViewExpanded(holder: RowPresenter.ViewHolder, expanded: Boolean) {
            super.onRowViewExpanded(holder, expanded)
        }

        override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
            super.onSelectLevelChanged(holder)
        }

        /**
         * The grid drops its adapter before the bridge is cleared. The bridge itself is kept, and
         * the next onBindRowViewHolder gives it a new adapter and sets it on the grid again.
         */
        override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
            val rowViewHolder = holder as ViewHolder
            rowViewHolder.gridView.adapter = null
            rowViewHolder.bridgeAdapter!!.clear()
            super.onUnbindRowViewHolder(holder)
        }

        /**
         * Cards stay invisible until the entrance transition has finished, then become visible.
         */
        override fun setEntranceTransitionState(holder: RowPresenter.ViewHolder?, afterEntrance: Boolean) {
            super.setEntranceTransitionState(holder, afterEntrance)
            (holder as ViewHolder).gridView
                .setChildrenVisibility(if (afterEntrance) View.VISIBLE else View.INVISIBLE)
        }
    }

    /**
     * Presenter for the item, [VideoCardView] will be displayed here.
     */
    class UpOwnerReplayItemPresenter : Presenter() {

        class ViewHolder protected constructor() : Presenter.ViewHolder(null)

        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            val videoCard = VideoCardView(parent.context)
            /**
             * Returns VideoCardContract's holder type, because onBindViewHolder and
             * onUnbindViewHolder act only on that type.
             */
            return VideoCardContract.Presenter.ViewHolder(videoCard)
        }

        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
            // Any other item or holder type leaves the card exactly as it was.
            if (item is AuthorShowListBean.ReplayVideoBean && viewHolder is VideoCardContract.Presenter.ViewHolder) {
                val view = viewHolder.view
                if (view is VideoCardView) {
                    val videoCard = view
                    val video = item

                    val roundedPosterUri = video.video_pic
                    // The poster URL goes through UrlUtils.toHttp first, and the same drawable is
                    // passed for both drawable arguments.
                    ImageLoader2.instance.loadSized(
                        videoCard.context, videoCard.cover, UrlUtils.toHttp(roundedPosterUri),
                        R.drawable.home_loader_error_9_6, R.drawable.home_loader_error_9_6
                    )

                    videoCard.setUp(video.author)
                    videoCard.setCate(video.cate2name)
                    videoCard.setTitle(video.title)
                    // A view count that is not numeric is shown as "0" rather than being
                    // formatted.
                    if (NumberUtils.isNumeric(video.view_num)) {
                        videoCard.setCount(NumberUtils.formatCountFromString(video.view_num))
                    } else {
                        videoCard.setCount("0")
                    }
                }
            }
        }

        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
            // Only VideoCardView cards are touched; other views are left as they were when
            // unbound.
            if (viewHolder is VideoCardContract.Presenter.ViewHolder) {
                val view = viewHolder.view
                if (view is VideoCardView) {
                    // Release the cover image.
                    view.setCover(null)
                }
            }
        }
    }
}
