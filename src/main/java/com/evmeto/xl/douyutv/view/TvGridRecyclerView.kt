/*
 * A D-pad-driven grid list for TV screens that moves focus, scrolls and asks for more data. Key
 * presses pass from dispatchKeyEvent to onKeyDown, which records the direction and may swallow
 * left/right presses at row edges using gridSelectionState. Otherwise it moves focus itself with
 * FocusFinder, unless hasInBorder reports that focus already touches the list's outer edge.
 * requestChildRectangleOnScreen works out how far to scroll when a focused child asks to be shown.
 * moveToPosition and setSelection share index and pendingScroll with the inner scroll listener,
 * which finishes the alignment after a far jump and asks for the next page when scrolling stops at
 * the last item.
 */
package com.evmeto.xl.douyutv.view

import android.content.Context
import android.graphics.Rect
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.evmeto.tv.frame.log.TvLogger

class TvGridRecyclerView(context: Context, attrs: AttributeSet?, defStyle: Int) : RecyclerView(context, attrs, defStyle) {

    /**
     * STATE_* values are the load states that RecyclerViewListener compares against currentState;
     * LEFT and RIGHT are the results gridSelectionState can give besides -1.
     */
    companion object {
        var STATE_MORE_LOADING = 1
            private set
        var STATE_MORE_LOADED = 2
            private set
        val STATE_ALL_LOADED = 3
        val LEFT = 0
        var RIGHT = 1
            private set
        private var TAG = "TvGridRecyclerView"
    }
    interface OnLoadMoreListener {
        fun loadMore()
    }
    interface OnCusScrollListener{
        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)
        fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)
    }
    /**
     * When true, left/right presses at a row edge are not swallowed, so focus may leave the grid
     * sideways.
     */
    private var isLeftRightMove = false
    private var loadMoreListener: OnLoadMoreListener? = null
    private var scrollListener: OnCusScrollListener? = null
    private var goNaviListener: OnGoBackNaviListener? = null
    /**
     * Starts as STATE_MORE_LOADED so the first stop at the last item can trigger loadMore.
     */
    private var currentState = STATE_MORE_LOADED
    // item count when loadMore was last called; a larger count means that page arrived
    private var loadMoreItemCount = 0
    private lateinit var viewContext: Context
    /**
     * Holds the View.FOCUS_* constant of the key being handled, or -1; onKeyDown resets it on each
     * press and gridSelectionState reads it.
     */
    private var lastMoveDirection = -1
    // set when moveToPosition had to scroll far; the next onScrolled aligns the target row to the top
    private var pendingScroll = false
    /**
     * Target position of the last moveToPosition; onScrolled reads it only while pendingScroll is
     * set.
     */
    private var index = 0
    /**
     * When set, it supplies the drawing order of children through childDrawingOrderCallback.
     */
    private var gridRecyViewBring:GridRecyViewBring? = null

    /**
     * Gives LEFT or RIGHT when the focused item sits on the edge of its row that faces
     * lastMoveDirection, and -1 otherwise, or with no adapter. With span 4 and 10 items: position
     * 7 (7 % 4 == 3) gives RIGHT only on a right press; position 8 (8 % 4 == 0, not last) gives
     * LEFT on a left press; position 9 is last, so a right press gives RIGHT.
     */
    val gridSelectionState: Int
        get() {
            var selectionState = -1
            if (adapter == null)
                return selectionState

            val gridLayoutManager = layoutManager as GridLayoutManager
            val currentPosition = getChildLayoutPosition(focusedChild)
            val itemCount = adapter!!.itemCount
            if (itemCount > 0) {
                // All items fit in one row. A lone item gives LEFT or RIGHT by the key direction,
                // while the first and last of several items give LEFT or RIGHT whichever way the
                // key points.
                if (itemCount <= gridLayoutManager.spanCount) {
                    if (itemCount == 1) {
                        if (lastMoveDirection == View.FOCUS_LEFT) {
                            selectionState = LEFT
                        } else if (lastMoveDirection == View.FOCUS_RIGHT) {
                            selectionState = RIGHT
                        }
                    } else {
                        if (currentPosition == 0) {
                            selectionState = LEFT
                        } else if (currentPosition == itemCount - 1) {
                            selectionState = RIGHT
                        }
                    }
                } else {
                    // Multi-row case: the column index is the position modulo spanCount, and the
                    // last item counts as a right edge even in a partly filled row.
                    if (currentPosition % gridLayoutManager.spanCount == 0) {
                        if (currentPosition == itemCount - 1) {
                            if (lastMoveDirection == View.FOCUS_LEFT) {
                                selectionState = LEFT
                            } else if (lastMoveDirection == View.FOCUS_RIGHT) {
                                selectionState = RIGHT
                            }
                        } else {
                            if (lastMoveDirection == View.FOCUS_LEFT) {
                                selectionState = LEFT
                            }
                        }
                    } else if (currentPosition % gridLayoutManager.spanCount == gridLayoutManager.spanCount - 1) {
                        if (lastMoveDirection == View.FOCUS_RIGHT) {
                            selectionState = RIGHT
                        }
                    } else if (currentPosition == itemCount - 1) {
                        if (lastMoveDirection == View.FOCUS_RIGHT) {
                            selectionState = RIGHT
                        }
                    }
                }
            }
            return selectionState
        }

    /**
     * The cast works for GridLayoutManager, since it extends LinearLayoutManager.
     */
    private val isVertical: Boolean
        get() = (layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.VERTICAL

    /**
     * Adapter position of the first attached child; 0 with no children, the same value as when
     * position 0 is first.
     */
    val firstVisiblePosition: Int
        get() = if (childCount == 0) 0 else getChildLayoutPosition(getChildAt(0))

    /**
     * Adapter position of the last attached child, or 0 with no children.
     */
    val lastVisiblePosition: Int
        get() {
            return if (childCount == 0) 0 else getChildLayoutPosition(getChildAt(childCount - 1))
        }

    constructor(context:Context): this(context,null){
        init(context)
    }

    constructor(context:Context,attrs:AttributeSet?): this(context,attrs,0){
        init(context)
    }

    fun setIsLeftRightMove(isLeftRightMove: Boolean) {
        this.isLeftRightMove = isLeftRightMove
    }

    /**
     * Focus goes to children before the list itself. Turning off clipping lets an enlarged child
     * draw beyond its cell and the padding. The custom drawing order and the scroll listener are
     * wired here.
     */
    private fun init(context: Context) {
        viewContext = context
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        setChildrenDrawingOrderEnabled(true)
        setWillNotDraw(true)
        setHasFixedSize(true)
        overScrollMode = View.OVER_SCROLL_NEVER
        clipChildren = false
        clipToPadding = false
        isClickable = false
        isFocusable = true
        isFocusableInTouchMode = true
        this.gridRecyViewBring = GridRecyViewBring(this)
        setChildDrawingOrderCallback(childDrawingOrderCallback)
        setOnScrollListener(RecyclerViewListener())
    }
    /**
     * Maps each drawing pass to a child index, delegating to gridRecyViewBring; without it
     * children draw in their natural order.
     */
    private val childDrawingOrderCallback = ChildDrawingOrderCallback{ childCount, drawingPosition ->
       var childDrawingIndex = drawingPosition
        if( gridRecyViewBring!=null){
          childDrawingIndex =  gridRecyViewBring!!.getChildDrawingOrder(this,childCount,drawingPosition)
        }
        childDrawingIndex
    }

    init {
        init(context)
    }

    /**
     * Computes the smallest scroll that brings the requested rectangle inside the padded area.
     * With parentTop 0, parentBottom 1000 and a child from 900 to 1100, offScreenBottom is 100 and
     * dy = min(900, 100) = 100. A child starting at -50 gives dy = -50, so the leading edge wins
     * when the child is larger than the view. Returns true only when it scrolled.
     */
    override fun requestChildRectangleOnScreen(child: View, rect: Rect,
                                               immediate: Boolean): Boolean {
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

        var dx: Int
        var dy: Int

        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            dx = if (offScreenRight != 0)
                offScreenRight
            else
                Math.max(offScreenLeft, childRight - parentRight)
        } else
        {
            // In left-to-right layouts an overflow on the left takes priority; otherwise the list
            // scrolls right by at most the overflow on the right.
            dx = if (offScreenLeft != 0)
                offScreenLeft
            else
                Math.min(childLeft - parentLeft, offScreenRight)
        }
        dy = if (offScreenTop != 0)
            offScreenTop
        else
            Math.min(childTop - parentTop, offScreenBottom)
        if (dx != 0 || dy != 0) {
            if (immediate)
                scrollBy(dx, dy)
            else
                smoothScrollBy(dx, dy)
            // When nothing moves along the scrolling axis, a redraw is posted so the views still
            // repaint after a cross-axis scroll.
            if (!this.isVertical) {
                if (dx == 0)
                    postInvalidate()
            } else {
                if (dy == 0)
                    postInvalidate()
            }
            return true
        } else {
            // No scroll is needed, but a redraw is still posted and false tells the caller nothing
            // moved.
            postInvalidate()
            return false
        }
    }



    fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    fun setOnCusScrollListener(listener: OnCusScrollListener) {
        this.scrollListener = listener
    }

    /**
     * Aligns the row of position with the top of the list. If the target is visible, say first 8,
     * last 19 and position 12, child index 4 is scrolled by its top. A target at or above the
     * first visible item is handled by scrollToPosition alone. A target past the last visible item
     * only scrolls into view, so pendingScroll lets onScrolled finish the alignment.
     */
    fun moveToPosition(position: Int) {
        index = position
        val firstItem =
                (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        val lastItem =
                (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        if (position <= firstItem) {
            scrollToPosition(position)
        } else if (position <= lastItem) {
            val top = getChildAt(position - firstItem).top
            scrollBy(0, top)
        } else {
            scrollToPosition(position)
            pendingScroll = true
        }
    }

    /**
     * Focuses the item at position and ignores negative values. A visible target is focused
     * through findViewByPosition and then through its child index. Otherwise the list scrolls
     * first and the focus request waits 500 ms, giving the layout time to attach the new views.
     */
    fun setSelection(position: Int) {
        if (position < 0)
            return
        val gridLayoutManager = layoutManager as GridLayoutManager
        if (position == 0 && gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            if (gridLayoutManager.findViewByPosition(position) != null) {
                gridLayoutManager.findViewByPosition(position)!!.requestFocus()
            }
            if (getChildAt(position) != null)
                getChildAt(position).requestFocus()
        } else if (position <= gridLayoutManager.findLastVisibleItemPosition() && position >= gridLayoutManager.findFirstVisibleItemPosition()) {
            if (gridLayoutManager.findViewByPosition(position) != null) {
                gridLayoutManager.findViewByPosition(position)!!.requestFocus()
            }
            // Counts back from the last attached child: with 12 children, last visible 19 and
            // position 15, the index is 12 + 15 - 19 - 1 = 7.
            if (getChildAt(childCount + position - gridLayoutManager.findLastVisibleItemPosition() - 1) != null) {
                getChildAt(childCount + position - gridLayoutManager.findLastVisibleItemPosition() - 1).requestFocus()
            }
        } else {
            moveToPosition(position)
            postDelayed({
                if (gridLayoutManager.findViewByPosition(position) != null) {
                    gridLayoutManager.findViewByPosition(position)!!.requestFocus()
                }
                val childIndex = position - gridLayoutManager.findFirstVisibleItemPosition()
                if (getChildAt(childIndex) != null) {
                    getChildAt(childIndex).requestFocus()
                }
            }, 500)
        }
    }

    /**
     * Gives onKeyDown and onKeyUp the first chance; when either returns true, super's dispatch to
     * the children is skipped.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        when (event.action) {
            KeyEvent.ACTION_DOWN -> if (onKeyDown(event.keyCode, event)) {
                handled = true
                return handled
            }
            KeyEvent.ACTION_UP -> if (onKeyUp(event.keyCode, event)) {
                handled = true
                return handled
            }
        }
        handled = super.dispatchKeyEvent(event)
        return handled
    }

    /**
     * Always returns false, so key-up events always reach super.dispatchKeyEvent.
     */
    override fun onKeyUp(keycode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onKeyDown(keycode: Int, event: KeyEvent): Boolean {
        var handled = false
        lastMoveDirection = -1
        when (keycode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                lastMoveDirection = View.FOCUS_UP
                TvLogger.log(TAG, "KEYCODE_DPAD_UP" + firstVisiblePosition)
                // When item 1 is first visible, moveToPosition(0) takes its scrollToPosition
                // branch so item 0 comes back into view; focus handling below still runs.
                if (firstVisiblePosition == 1)
                    moveToPosition(0)
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> lastMoveDirection = View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                lastMoveDirection = View.FOCUS_LEFT
                // Returning true swallows the press, so focus stays put at a row edge instead of
                // leaving the grid.
                if (!isLeftRightMove)
                    if (gridSelectionState == LEFT)
                        return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                lastMoveDirection = View.FOCUS_RIGHT
                if (!isLeftRightMove)
                    if (gridSelectionState == RIGHT)
                        return true
            }
            // lastMoveDirection stays -1 here, so handled stays false and super still dispatches
            // the back key after the listener runs.
            KeyEvent.KEYCODE_BACK -> {
                TvLogger.log(TvGridRecyclerView.TAG, "KEYCODE_BACK")
                if (this.goNaviListener != null) {
                    goNaviListener!!.goBackNavi()
                }
            }
        }

        // Away from the border, focus is moved inside this list and the key is consumed even when
        // no next view exists. At the border the key is left unhandled, so super's dispatch
        // decides where focus goes.
        if (lastMoveDirection != -1 && !hasInBorder(lastMoveDirection)) {
            val next = FocusFinder.getInstance().findNextFocus(
                    this as ViewGroup, focusedChild, lastMoveDirection)
            if (next != null) {
                next.requestFocus()
            }
            handled = true
        }
        return handled
    }

    /**
     * Reports whether the focused child touches the padded edge in the given direction, counting
     * its margin and item decoration. Along the scrolling axis it must also be at the first or
     * last adapter item; across that axis touching the edge is enough. With no focused child or an
     * unknown direction it gives false.
     */
    private fun hasInBorder(focusDirection: Int): Boolean {
        val view = focusedChild
        var inBorder = true
        if (view != null) {
            var top = false
            val outRect = Rect()
            if (layoutManager != null) {
                layoutManager!!.calculateItemDecorationsForChild(view, outRect)
            }
            val params = view.layoutParams as RecyclerView.LayoutParams
            when (focusDirection) {
                View.FOCUS_LEFT -> {
                    top = view.left <= paddingLeft + params.leftMargin + outRect.left
                    if (!isVertical) {
                        inBorder = if (top && firstVisiblePosition == 0) true else false
                    } else {
                        inBorder = top
                    }
                    return inBorder
                }
                View.FOCUS_RIGHT -> {
                    top = width - view.right <= paddingRight + params.rightMargin + outRect.right
                    if (!isVertical) {
                        inBorder = if (top && adapter != null && lastVisiblePosition == adapter!!.itemCount - 1)
                            true
                        else
                            false
                    } else {
                        inBorder = top
                    }
                    return inBorder
                }
                View.FOCUS_UP -> {
                    top = view.top <= paddingTop + params.topMargin + outRect.top
                    if (isVertical) {
                        inBorder = if (top && firstVisiblePosition == 0) true else false
                    } else {
                        inBorder = top
                    }
                    return inBorder
                }
                View.FOCUS_DOWN -> {
                    top = height - view.bottom <= paddingBottom + params.bottomMargin + outRect.bottom
                    if (isVertical) {
                        inBorder = if (top && adapter != null && lastVisiblePosition == adapter!!.itemCount - 1)
                            true
                        else
                            false
                    } else {
                        inBorder = top
                    }
                    return inBorder
                }
            }
            return false
        }
        return false
    }


    /**
     * Smooth-scrolls vertically so the scaled focusView is centred in the list, using screen
     * coordinates. With the list at y 100, height 800, an item 200 high at scale 1.1 and top 600,
     * the target top is 500 - 110 = 390 and the scroll is 210. The row count rounds up, so 10
     * items at span 4 give 3 rows and only i from 4 upward scrolls.
     */
    fun refreshFocusItemToCenter(focusView: View?, i: Int) {
        if (focusView != null) {
            val location = IntArray(2)
            focusView.getLocationOnScreen(location)
            val top = location[1]
            val parentLocation = IntArray(2)
            getLocationOnScreen(parentLocation)
            val center = ((parentLocation[1] + measuredHeight / 2).toFloat() - focusView.measuredHeight.toFloat() * focusView.scaleY / 2).toInt()
            val layoutManager = layoutManager as GridLayoutManager
            val itemCountPerPage = if (this.adapter == null) null else this.adapter!!.itemCount / layoutManager.spanCount
            val pageRemainder = if (this.adapter == null) -1 else this.adapter!!.itemCount % layoutManager.spanCount
            var lastPageCount = itemCountPerPage
            if (pageRemainder != 0) {
                lastPageCount = if (itemCountPerPage == null) null else itemCountPerPage + 1
            }
            val upPage = i / layoutManager.spanCount
            if (upPage > 0 && upPage < lastPageCount!!) {
                this.smoothScrollBy(0, top - center)
            }
        }
    }


    /**
     * Forwards scroll events to scrollListener and drives both the deferred alignment from
     * moveToPosition and the load-more trigger.
     */
    inner class RecyclerViewListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val lastVisibleItemPosition = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()

            Log.d(TAG, "RecyclerViewListener   newState:" + newState + "   findLastVisibleItemPosition:" + lastVisibleItemPosition)
            if (scrollListener != null) {
                scrollListener!!.onScrollStateChanged(recyclerView, newState)
            }
            // Fires once when scrolling settles with the last item visible, then marks
            // STATE_MORE_LOADING so later idle states don't fire again until the item count grows.
            // Without a listener the state stays and the check repeats.
            if (currentState == TvGridRecyclerView.STATE_MORE_LOADING
                && adapter != null && adapter!!.itemCount > loadMoreItemCount) {
                currentState = TvGridRecyclerView.STATE_MORE_LOADED
            }
            if (currentState == TvGridRecyclerView.STATE_MORE_LOADED
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && adapter != null && lastVisibleItemPosition == adapter!!.itemCount - 1) {

                if (loadMoreListener != null) {
                    Log.d(TAG, "RecyclerViewListener   加载更多数据")
                    // Recording the count before calling loadMore lets growth re-arm the trigger:
                    // with 40 items stored, a page of 20 more gives 60 > 40 at the next state
                    // change.
                    loadMoreItemCount = adapter!!.itemCount
                    loadMoreListener!!.loadMore()
                    currentState = TvGridRecyclerView.STATE_MORE_LOADING
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // The flag is cleared before scrollBy, because scrollBy fires onScrolled again and
            // would otherwise repeat the alignment.
            if (pendingScroll) {
                pendingScroll = false
                var childIndex = index - (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                // The target may not be attached yet, so the index is range-checked before
                // getChildAt.
                if (childIndex in 0..childCount - 1) {
                    val top = getChildAt(childIndex).top
                    scrollBy(0, top)
                }
            }

            if (scrollListener != null) {
                scrollListener!!.onScrolled(recyclerView, dx, dy)
            }
        }
    }

    /**
     * The listener runs on each BACK key-down in onKeyDown.
     */
    fun setGoNaviListener(goNaviListener: OnGoBackNaviListener) {
        this.goNaviListener = goNaviListener
    }

    interface OnGoBackNaviListener {
        fun goBackNavi()
    }


    /**
     * Returns the default search result unchanged and only logs it.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        val nextFocus = super.focusSearch(focused, direction)
        TvLogger.logValue("focusSearch",nextFocus)
        return nextFocus
    }
}
