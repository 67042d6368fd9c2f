/*
 * A RecyclerView for D-pad navigation of a GridLayoutManager grid. It intercepts key-downs,
 * decides whether focus sits at a grid or row edge, and moves focus itself with FocusFinder. It
 * scrolls requested rectangles into view, and DrawingOrderHelper draws the focused child on top.
 * The inner scroll listener finishes scrolls deferred by scrollToSelection and fires load-more
 * when scrolling stops at the last item. State is shared across calls: onKeyDown sets keyDirection
 * for getGridSelectionState, mode is toggled by the listener and by loadMoreComplete/loadMoreEnd,
 * and pendingScroll/targetPosition pass from scrollToSelection to onScrolled. Most methods cast
 * layoutManager to GridLayoutManager, so one must be set before keys or scrolls arrive.
 */
package com.evmeto.xl.douyutv.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger2

class TvGridRecyclerView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RecyclerView(context, attrs, defStyle) {
    companion object {
        /**
         * With MODE_DEFAULT the scroll listener never calls onLoadMore; with MODE_LOAD_MORE the
         * next idle stop with the last item visible calls it once.
         */
        private const val MODE_DEFAULT = 1
        private const val MODE_LOAD_MORE = 2

        /**
         * Have Grid location flag
         */
        private const val EDGE_START = 0
        /**
         * Results of getGridSelectionState, alongside -1 (NO_POSITION). onKeyDown consumes LEFT at
         * EDGE_START and RIGHT at EDGE_END, so focus stays on the item.
         */
        private const val EDGE_END = 1

        private const val TAG = "TvGridRecyclerView"

        /**
         * Public accessors let code outside the companion, including the inner scroll listener,
         * compare against the private mode constants.
         */
        val loadMoreMode : Int
            get() = MODE_LOAD_MORE

        val defaultMode : Int
            get() = MODE_DEFAULT
    }

    private var drawingOrderHelper: DrawingOrderHelper? = null
    /**
     * RecyclerView asks which child to draw at each drawing step. The helper swaps the focused
     * child's index with the last one so the focused child is drawn over its neighbours. For
     * example, with 5 children and child 1 focused, step 4 returns 1, step 1 returns 4, and the
     * other steps are unchanged.
     */
    private val childDrawingOrderCallback = RecyclerView.ChildDrawingOrderCallback { childCount, drawingIndex ->
        var childDrawingIndex = drawingIndex
        this@TvGridRecyclerView.drawingOrderHelper?.let {
            childDrawingIndex = it.getDrawingIndex(this, childCount , childDrawingIndex)
        }
        return@ChildDrawingOrderCallback childDrawingIndex
    }

    private var loadMoreListener: OnLoadMoreListener? = null
    private var cusScrollListener : OnCusScrollListener? = null
    private var goNaviListener: OnGoNaviListener? = null
    /**
     * When true, onKeyDown skips the row-edge check, so LEFT/RIGHT in the first or last column go
     * on to the focus search like any other direction.
     */
    private var isLeftRightMove = false
    /**
     * Set by scrollToSelection when the target lay past the last visible item. The next onScrolled
     * aligns targetPosition's top once and clears it.
     */
    private var pendingScroll = false
    private var targetPosition = 0
    private var mode = MODE_LOAD_MORE
    /**
     * The last D-pad key as a View.FOCUS_* constant, or NO_POSITION for other keys. It is reset at
     * the start of every onKeyDown and read by getGridSelectionState.
     */
    private var keyDirection = NO_POSITION

    init {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Children get focus first; the grid itself only takes focus when no descendant accepts
        // it.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        isChildrenDrawingOrderEnabled = true
        setWillNotDraw(true)
        setHasFixedSize(true)
        overScrollMode = View.OVER_SCROLL_NEVER
        // Without clipping, children scaled past their bounds or drawn into the padding stay
        // visible.
        clipChildren = false
        clipToPadding = false
        isClickable = false
        isFocusable = true
        isFocusableInTouchMode = true
        drawingOrderHelper = DrawingOrderHelper(this)
        setChildDrawingOrderCallback(childDrawingOrderCallback)
        // This listener drives both the deferred alignment of scrollToSelection and the load-more
        // trigger.
        setOnScrollListener(RecyclerViewListener())
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the cast works for this grid; it throws
     * for any other layout manager or a null one.
     */
    private fun isVertical() : Boolean {
        return (layoutManager as LinearLayoutManager).orientation == RecyclerView.VERTICAL
    }

    /**
     * Layout position of child 0, which may be only partly on screen. It returns 0 when there are
     * no children, so an empty grid reads like one starting at item 0.
     */
    fun getFirstVisiblePosition() : Int {
        return if (childCount == 0) {
            0
        } else  {
            getChildLayoutPosition(getChildAt(0))
        }
    }

    fun getLastVisiblePosition() : Int {
        return if (childCount == 0) 0 else getChildLayoutPosition(getChildAt(childCount - 1))
    }

    /**
     * Smooth-scrolls so the view's centre meets the grid's vertical centre. The calculation uses
     * screen coordinates, so it works for views nested inside item layouts.
     */
    fun alignViewVertically(view: View?, position: Int) {
        if (view == null) {
            return
        }
        val view_location = IntArray(2)
        view.getLocationOnScreen(view_location)
        val view1_y = view_location[1]
        val rv_location = IntArray(2)
        getLocationOnScreen(rv_location)
        val rv_location_y = rv_location[1]
        val rv_height = measuredHeight
        // This is the screen y a view must have to be centred, using its scaled height. Example:
        // grid top 100, height 600, view height 200 at scaleY 1.1 gives 100+300-110 = 290. A view
        // at y 500 then scrolls by 210.
        val rv_center_y = (rv_location_y + rv_height / 2 - view.measuredHeight * view.scaleY / 2).toInt()
        val gridLayoutManager = layoutManager as GridLayoutManager
        // sizeY is the row count, itemCount over spanCount rounded up. For example, 10 items in 4
        // spans give 2 full rows with 2 spare, so 3 rows.
        val sizeInt = adapter?.itemCount?.div(gridLayoutManager.spanCount)
        val spare = if (adapter == null) -1 else adapter!!.itemCount % gridLayoutManager.spanCount
        val sizeY = if (spare == 0) sizeInt else if (sizeInt != null) sizeInt + 1 else null
        // Only rows after the first scroll; a position in row 0 leaves the grid where it is.
        if (position / gridLayoutManager.spanCount > 0 && position / gridLayoutManager.spanCount < sizeY!!) {
            smoothScrollBy(0, view1_y - rv_center_y)
        }
    }

    /**
     * Key-downs and key-ups go to this class's handlers before normal dispatch, so a key they
     * consume never reaches the focused child or the default focus navigation.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when(event.action) {
            KeyEvent.ACTION_DOWN -> {
                if(onKeyDown(event.keyCode, event))
                    return true
            }
            KeyEvent.ACTION_UP -> {
                if(onKeyUp(event.keyCode, event))
                    return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        keyDirection = NO_POSITION
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                keyDirection = View.FOCUS_UP
                Logger2.info(TAG, "KEYCODE_DPAD_UP" + getFirstVisiblePosition())
                // When the first attached child is position 1, UP jumps to position 0 before the
                // focus move below.
                if (getFirstVisiblePosition() == 1) {
                    scrollToSelection(0)
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> keyDirection = View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                keyDirection = View.FOCUS_LEFT
                // Unless free left/right moves are enabled, LEFT in a row's first column
                // (EDGE_START) is swallowed and focus stays.
                if (!isLeftRightMove) {
                    val state = getGridSelectionState()
                    if (state == EDGE_START) {
                        return true
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                keyDirection = View.FOCUS_RIGHT
                if (!isLeftRightMove) {
                    val state = getGridSelectionState()
                    if (state == EDGE_END) {
                        return true
                    }
                }
            }
            // Back only notifies the listener. keyDirection stays NO_POSITION, so the method
            // returns false and the event continues to normal dispatch.
            KeyEvent.KEYCODE_BACK -> {
                Logger2.info(TAG, "KEYCODE_BACK")
                goNaviListener?.onBack()
            }
            else -> {
            }
        }
        val currentFocus = focusedChild

        // Inside the grid, focus is moved by FocusFinder, and the key is consumed even when no
        // next view exists. At the grid edge, false lets normal dispatch and focus navigation
        // handle it, which can move focus out of the grid.
        if (keyDirection != NO_POSITION && !isFocusAtEdge(keyDirection)) {
            val nextFocus = FocusFinder.getInstance()
                    .findNextFocus(this, currentFocus, keyDirection)
            if (null != nextFocus) {
                nextFocus.requestFocus()
            }
            return true
        }
        return false

    }

    /**
     * Key-ups are never consumed here, so they always reach super.dispatchKeyEvent.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return false

    }

    /**
     * Brings a position to the grid's top edge. Targets above or at the first visible item use
     * scrollToPosition. Visible targets scroll by their child's top. Targets past the last visible
     * item are scrolled in first, then aligned in onScrolled.
     */
    fun scrollToSelection(position: Int) {
        targetPosition = position
        val first = (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        val last = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        if (position <= first) {
            scrollToPosition(position)
        } else if (position <= last) {
            // The child index is the position minus the first visible position. For example, first
            // 8 and position 10 give child 2; scrolling by its top moves that top to the grid's
            // top.
            val top = getChildAt(position - first).top
            scrollBy(0, top)
        } else {
            scrollToPosition(position)
            pendingScroll = true
        }
    }

    /**
     * The focused child is at an edge when its side reaches the padding plus its margin plus its
     * decoration inset. Along the scroll axis, the first (or last) adapter item must also be
     * attached, because more items could otherwise scroll in. Across the axis, the bounds alone
     * decide. With no focused child it is never at an edge.
     */
    private fun isFocusAtEdge(direction: Int): Boolean {
        val focusedChild = focusedChild ?: return false
        val decoratedBounds = Rect()
        if (layoutManager != null) {
            // Fills decoratedBounds with the item-decoration insets of the child, so spacing from
            // decorations counts as part of the edge.
            layoutManager!!.calculateItemDecorationsForChild(focusedChild, decoratedBounds)
        }
        val lp = focusedChild.layoutParams as LayoutParams
        when (direction) {
            View.FOCUS_LEFT -> {
                // Example: paddingLeft 20, leftMargin 0, decoration left 10, so a child whose left
                // is 30 or less is at the left bound.
                val top = (focusedChild.left
                        ) <= paddingLeft + lp.leftMargin + decoratedBounds.left
                return if (!isVertical()) {
                    top && getFirstVisiblePosition() == 0
                } else {
                    top
                }
            }

            View.FOCUS_UP -> {
                val left = (focusedChild.top
                        ) <= paddingTop + lp.topMargin + decoratedBounds.top
                return if (isVertical()) {
                    left && getFirstVisiblePosition() == 0
                } else {
                    left
                }
            }
            View.FOCUS_RIGHT -> {
                val right = (width - focusedChild.right
                        ) <= paddingRight + lp.rightMargin + decoratedBounds.right
                return if (!isVertical()) {
                    // The last attached child must be the adapter's last item; with no adapter,
                    // RIGHT is never an edge in a horizontal grid.
                    right && adapter != null && getLastVisiblePosition() ==
                            adapter!!.itemCount - 1
                } else {
                    right
                }
            }
            View.FOCUS_DOWN -> {
                val bottom = (height - focusedChild.bottom
                        ) <= paddingBottom + lp.bottomMargin + decoratedBounds.bottom
                return if (isVertical()) {
                    bottom && adapter != null && getLastVisiblePosition() ==
                            adapter!!.itemCount - 1
                } else {
                    bottom
                }
            }
            else -> return false
        }
    }

    /**
     * Logs what the default focus search found and returns it unchanged.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        val view = super.focusSearch(focused, direction)
        Logger2.infoNoTag("focusSearch", view)

        return view
    }

    /**
     * Classifies the focused item's column for the current keyDirection. It returns EDGE_START,
     * EDGE_END, or -1 when the key may move normally. With no adapter or no items it returns -1.
     */
    fun getGridSelectionState() : Int {
        val sections = adapter ?: return -1
        val gridLayoutManager = layoutManager as GridLayoutManager
        val gridPosition = getChildLayoutPosition(focusedChild)
        val totalItemCount = sections.itemCount
        if (totalItemCount <= 0) {
            return -1
        }
        // When all items fit in one row, the first item is the start edge and the last item is the
        // end edge. A single item is both, so the key direction picks which.
        if (totalItemCount <= gridLayoutManager.spanCount) { //行数小，表示都不滚动，需移动到最左边或者最右边
            return when {
                totalItemCount == 1 -> when {
                    keyDirection == View.FOCUS_LEFT -> EDGE_START
                    keyDirection == View.FOCUS_RIGHT -> EDGE_END
                    else -> NO_POSITION
                }
                gridPosition == 0 -> EDGE_START
                gridPosition == totalItemCount - 1 -> EDGE_END
                else -> NO_POSITION
            }
        } else {
            // First column: LEFT is always the start edge. If the item is also the last one, RIGHT
            // is the end edge. Example: with 4 spans and 9 items, position 8 gives EDGE_START for
            // LEFT and EDGE_END for RIGHT.
            if (gridPosition % gridLayoutManager.spanCount == 0) {
                return when {
                    gridPosition == totalItemCount - 1 -> when {
                        keyDirection == View.FOCUS_LEFT -> EDGE_START
                        keyDirection == View.FOCUS_RIGHT -> EDGE_END
                        else -> NO_POSITION
                    }
                    keyDirection == View.FOCUS_LEFT -> EDGE_START
                    else -> NO_POSITION
                }
            } else if (gridPosition % gridLayoutManager.spanCount == gridLayoutManager.spanCount - 1) {
                // In the last column only RIGHT is blocked. LEFT and vertical keys return -1.
                return if (keyDirection == View.FOCUS_RIGHT) EDGE_END else NO_POSITION
            } else {
                // A middle-column item that is the last one has nothing to its right. For example,
                // position 6 of 7 items in 4 spans is column 2, so RIGHT returns EDGE_END.
                if (gridPosition == totalItemCount - 1) {
                    return if (keyDirection == View.FOCUS_RIGHT) EDGE_END else NO_POSITION
                }
            }
        }
        // Any other middle-column item is not at an edge.
        return -1
    }

    /**
     * Scrolls just far enough to bring the rectangle inside the padded bounds. Example (LTR):
     * bounds 0..1000 and a child spanning 900..1100 give offScreenLeft 0, so dx = min(900, 100) =
     * 100. A child spanning -50..150 gives dx -50.
     */
    override fun requestChildRectangleOnScreen(child: View, rect: Rect, immediate: Boolean): Boolean {
        val parentLeft = paddingLeft
        val parentTop = paddingTop
        val parentRight = width - paddingRight
        val parentBottom = height - paddingBottom
        val childLeft = child.left + rect.left - child.scrollX
        val childTop = child.top + rect.top - child.scrollY
        val childRight = childLeft + rect.width()
        val childBottom = childTop + rect.height()
        val offScreenLeft = Math.min(0, childLeft - parentLeft)
        val offScreenTop = Math.min(0, childTop - parentTop)
        val offScreenRight = Math.max(0, childRight - parentRight)
        val offScreenBottom = Math.max(0, childBottom - parentBottom)
        //RTL的偏移量取左侧(X)或者右侧(Y)只有一个偏移值无法知道偏移方向。
        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        val dx: Int = if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // In RTL, a right-side overflow is scrolled first. Otherwise dx moves the left side
            // in, but no further than keeps the right side inside.
            if (offScreenRight != 0) {
                offScreenRight
            } else Math.max(offScreenLeft, childRight - parentRight)
        } else {
            if (offScreenLeft != 0) {
                offScreenLeft
            } else Math.min(childLeft - parentLeft, offScreenRight)
        }
        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.

        val dy = if (offScreenTop != 0) offScreenTop else Math.min(childTop - parentTop, offScreenBottom)

        // A scroll is needed: it is applied at once or smoothly, and true reports that the
        // rectangle is being brought on screen.
        if (dx != 0 || dy != 0) {
            if (immediate){
                this.scrollBy(dx, dy)
            } else {
                this.smoothScrollBy(dx, dy)
            }
            // When the scroll has no part along the grid's orientation, the view is redrawn, as it
            // is when nothing scrolls at all.
            if (!isVertical()) {
                if (dx == 0) {
                    postInvalidate()
                }
            } else { //纵向滚动
                if (dy == 0) {
                    postInvalidate()
                }
            }
            return true
        }
        // No scroll is needed. A redraw still picks up the drawing order for the currently focused
        // child.
        postInvalidate()
        return false
    }

    fun setGoNaviListener(goNaviListener: OnGoNaviListener) {
        this.goNaviListener = goNaviListener
    }

    fun setIsLeftRightMove(isLeftRightMove: Boolean) {
        this.isLeftRightMove = isLeftRightMove
    }

    fun setOnCusScrollListener(listener: OnCusScrollListener) {
        this.cusScrollListener = listener
    }
    fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    /** A page has come in: reaching the last item asks for the next one again. */
    fun loadMoreComplete() {
        mode = MODE_LOAD_MORE
    }

    /** No page is left: reaching the last item asks for none. */
    fun loadMoreEnd() {
        mode = MODE_DEFAULT
    }

    /** Keeps the focused item in view, as the grid does for its own focus moves. */
    fun onItemFocused(view: View?, position: Int) {
        // Rows after the first are smooth-scrolled so this item sits at the grid's vertical
        // centre.
        alignViewVertically(view, position)
    }

    /**
     * Focuses a position. Item 0, when fully visible, or any visible position is focused directly.
     * Other positions are scrolled to first and focused 500 ms later. Negative positions are
     * ignored.
     */
    fun setSelection(position : Int) {
        if (position < 0) {
            return
        }
        val gridLayoutManager = layoutManager as GridLayoutManager
        if (position == 0 && gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) { //无需滚动直接请求焦点
            var targetView  = gridLayoutManager.findViewByPosition(position)
            if (targetView == null) {
                // Item 0 is fully visible here, so it is the first child and its child index
                // equals its position.
                targetView = getChildAt(position)
            }
            if(targetView != null && !targetView.isFocused) {
                targetView?.requestFocus()
            }
        } else if (position <= gridLayoutManager.findLastVisibleItemPosition() && position >= gridLayoutManager.findFirstVisibleItemPosition()) {
            //数据在一屏中，直接拿view
            var targetView  = gridLayoutManager.findViewByPosition(position)
            if (targetView == null) {
                // The fallback counts back from the last child. Example: 12 children, last visible
                // 20, position 15 gives 12+15-20-1 = 6, and child 11 is position 20.
                targetView = getChildAt(childCount + position - gridLayoutManager.findLastVisibleItemPosition() - 1)
            }
            if(targetView != null && !targetView.isFocused) {
                targetView?.requestFocus()
            }
        } else {
            scrollToSelection(position)
            // If the item is not attached after 500 ms, requestFocusAt finds nothing and focus is
            // unchanged.
            postDelayed({ requestFocusAt(gridLayoutManager, position, this@TvGridRecyclerView) }, 500)
        }

    }

    /**
     * If the layout manager has no view for the position, it falls back to a child index relative
     * to the first visible item. That child is used only if its layout position matches, so a
     * neighbouring item is never focused.
     */
    private fun requestFocusAt(gridLayoutManager: GridLayoutManager, position: Int, recyclerView: TvGridRecyclerView) {
        var targetView: View? = gridLayoutManager.findViewByPosition(position)
        if (targetView == null) {
            targetView = recyclerView.getChildAt(position - gridLayoutManager.findFirstVisibleItemPosition())
                ?.takeIf { recyclerView.getChildLayoutPosition(it) == position }
        }
        if (targetView != null && !targetView.isFocused) {
            targetView.requestFocus()
        }
    }

    /**
     * Receives this grid's scroll callbacks unchanged, after the grid's own handling.
     */
    interface OnCusScrollListener{
        fun onScrollStateChanged2(recyclerView: RecyclerView, newState: Int)

        fun onScrolled2(recyclerView: RecyclerView, dx: Int, dy: Int)
    }

    inner class RecyclerViewListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val gridLayoutManager = layoutManager as GridLayoutManager
            val lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition()
            Log.d(
                TAG,
                "RecyclerViewListener   newState:$newState" + "   findLastVisibleItemPosition:" + lastVisibleItemPosition
            )

            if (cusScrollListener != null) {
                cusScrollListener!!.onScrollStateChanged2(recyclerView, newState)
            }
            // Fires when scrolling stops with the last adapter item visible. Mode is then set
            // to default, so onLoadMore runs once until loadMoreComplete arms it again.
            if (mode == TvGridRecyclerView.loadMoreMode) {
                if (newState == SCROLL_STATE_IDLE) {
                    // This needs both an adapter and a listener; without them the mode stays armed
                    // for a later stop.
                    if (adapter != null && lastVisibleItemPosition == adapter!!.itemCount - 1 && loadMoreListener != null) {
                        Log.d(TAG, "RecyclerViewListener   加载更多数据")

                        loadMoreListener!!.onLoadMore()

                        mode = TvGridRecyclerView.defaultMode
                    }
                }
            }
        }

        /**
         * The first scroll after a deferred scrollToSelection aligns the target's top with the
         * grid's top. The flag is cleared before scrollBy, because that call reports another
         * scroll back into this method.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (pendingScroll) {
                pendingScroll = false
                val childIndex = targetPosition - (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                // If the target is still not attached, no alignment is done and the flag stays
                // cleared.
                if (childIndex >= 0 && childIndex < childCount) {
                    val top = getChildAt(childIndex).top
                    scrollBy(0, top)
                }
            }
            if (cusScrollListener != null) {
                cusScrollListener!!.onScrolled2(recyclerView, dx, dy)
            }

        }
    }
    interface OnLoadMoreListener{
        fun onLoadMore()
    }
    /**
     * onBack runs on the Back key-down. The key still goes on to normal dispatch afterwards.
     */
    interface OnGoNaviListener{
        fun onBack()
    }
}
