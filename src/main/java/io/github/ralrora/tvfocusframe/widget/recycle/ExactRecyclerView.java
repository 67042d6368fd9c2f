/*
 * A RecyclerView that passes D-pad focus to views outside the list when a press would leave it,
 * and asks for more data when scrolling stops at the end. dispatchKeyEvent sends key downs to
 * onKeyDown. There, FocusFinder and the completely visible first and last positions decide whether
 * to notify the OnExtViewFocusListener and consume the key, or let RecyclerView move focus or
 * scroll. A scroll listener added by setOnLoadMoreListener waits for an idle stop with the last
 * item fully visible, switches mCurrentState to loading and calls loadMore. The caller must then
 * call notifyMoreLoaded or notifyAllLoaded, because no further load is requested until the state
 * is back to loaded. Child drawing order comes from a GridRecyViewBring through a
 * ChildDrawingOrderCallback.
 */
package io.github.ralrora.tvfocusframe.widget.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.GridRecyViewBring;

/**
 * 到达边界时通过OnExtViewFocusListener通知外部View获取焦点，滑动到底部时加载更多数据的RecyclerView
 */
public class ExactRecyclerView extends RecyclerView {

    private static final String TAG = ExactRecyclerView.class.getSimpleName();

    /**
     * Values of mCurrentState. Loading means a loadMore request is outstanding, loaded means
     * another may be requested, and all loaded blocks requests until notifyMoreLoaded.
     */
    public static final int STATE_MORE_LOADING = 0x01;

    public static final int STATE_MORE_LOADED = 0x02;

    public static final int STATE_ALL_LOADED = 0x03;

    /**
     * Starts as loaded so the first idle stop at the end triggers a load.
     */
    private int mCurrentState = STATE_MORE_LOADED;

    private GridRecyViewBring mGridRecyViewBring;

    public ExactRecyclerView(Context context) {
        this(context, null);
    }

    public ExactRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExactRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    //滚动状态
    private int rvScrollState = 0;

    /**
     * Last state passed to the scroll listener: idle, dragging or settling. It stays at its
     * initial 0, which equals SCROLL_STATE_IDLE, until setOnLoadMoreListener registers that
     * listener.
     */
    public int getRvScrollState() {
        return rvScrollState;
    }

    private void setRvScrollState(int rvScrollState) {
        this.rvScrollState = rvScrollState;
    }

    /**
     * 标记更多数据已经加载完成，可以再次加载更多数据
     */
    public void notifyMoreLoaded() {
        // Call once a loadMore batch has been added; it re-arms the request for the next stop at
        // the end of the list.
        mCurrentState = STATE_MORE_LOADED;
    }

    /**
     * 标记所有数据已经加载完成
     */
    public void notifyAllLoaded() {
        // From now on the scroll listener skips loadMore until notifyMoreLoaded is called.
        mCurrentState = STATE_ALL_LOADED;
    }

    /**
     * 正在加载更多数据
     *
     * @return
     */
    public boolean isMoreLoading() {
        return mCurrentState == STATE_MORE_LOADING;
    }

    /**
     * 没有更多数据，所有数据已经加载完成
     *
     * @return
     */
    public boolean isAllLoaded() {
        return mCurrentState == STATE_ALL_LOADED;
    }

    //StaggeredGridLayoutManager 各列的可见位置
    private int mVisiblePositions[];

    /**
     * Smallest completely visible adapter position. A staggered grid reports one value per span,
     * e.g. {4, 2, 5}, which gives 2. GridLayoutManager and every other manager go through the
     * LinearLayoutManager call, so the manager must be one of these types and not null, or the
     * cast or the call fails.
     */
    private int calculateRecyclerViewFirstPosition() {
        int firstVisibleItem = -1;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Sized to the span count on first use and reused afterwards, including by
            // calculateRecyclerViewLastPosition.
            if (mVisiblePositions == null) {
                mVisiblePositions = new int[((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPositions(mVisiblePositions);
            // Starting at the largest int ensures the first span's value replaces it.
            firstVisibleItem = Integer.MAX_VALUE;
            for (int position : mVisiblePositions) {
                firstVisibleItem = Math.min(firstVisibleItem, position);
            }

        } else if (getLayoutManager() instanceof GridLayoutManager) {

            firstVisibleItem = ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {

            firstVisibleItem = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    /**
     * Largest completely visible adapter position. It starts at -1, so a staggered grid whose
     * spans all report -1 yields -1. Example: spans {7, 9, 8} give 9. Compared with itemCount - 1
     * to tell whether the last item is fully on screen.
     */
    private int calculateRecyclerViewLastPosition() {
        int lastVisibleItem = -1;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (mVisiblePositions == null) {
                mVisiblePositions = new int[((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPositions(mVisiblePositions);
            for (int position : mVisiblePositions) {
                lastVisibleItem = Math.max(lastVisibleItem, position);
            }

        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else {

            lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        }
        return lastVisibleItem;
    }



    /**
     * Called by the three-argument constructor, which the other two chain to.
     */
    private void init() {

        //子view没有获取焦点时，才由当前ViewGroup获取焦点
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        setHasFixedSize(true);

        setWillNotDraw(true);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setChildrenDrawingOrderEnabled(true);

        // RecyclerView asks this callback for each draw step once children drawing order is
        // enabled, so the order comes from GridRecyViewBring without overriding
        // getChildDrawingOrder.
        setChildDrawingOrderCallback(mChildDrawingOrderCallback);

        mGridRecyViewBring = new GridRecyViewBring(this);
    }

    /**
     * Field initialisers run before the constructor body, so this callback already exists when
     * init registers it.
     */
    private ChildDrawingOrderCallback mChildDrawingOrderCallback = new ChildDrawingOrderCallback() {
        @Override
        public int onGetChildDrawingOrder(int childCount, int i) {
            Log.w(TAG, "childCount:" + childCount);
            Log.w(TAG, "i:" + i);
            // Returns the child index to draw at step i. If GridRecyViewBring is not yet set, it
            // falls back to i, the natural order.
            return mGridRecyViewBring != null ? mGridRecyViewBring.getChildDrawingOrder(ExactRecyclerView.this, childCount, i) : i;
        }
    };

    private OnScrollStateListener mOnScrollStateListener;

    public void setOnScrollStateListener(OnScrollStateListener onScrollStateListener) {
        this.mOnScrollStateListener = onScrollStateListener;
    }

    public interface OnScrollStateListener {

        void onScrollState(int scrollState);
    }

    /**
     * Each call adds another RecyclerViewScrollListener but keeps only the newest load listener.
     * With two registered, the first one to see the end switches the state to loading, so the
     * second skips loadMore for that stop.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        addOnScrollListener(new RecyclerViewScrollListener());
        this.mLoadMoreListener = onLoadMoreListener;
    }

    public void setOnExtViewFocusListener(OnExtViewFocusListener onExtViewFocusListener) {
        mOnExtViewFocusListener = onExtViewFocusListener;
    }

    public interface OnLoadMoreListener {
        /**
         * RecyclerView滑动到底部，加载更多数据
         */
        void loadMore();
    }

    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Records each scroll state change, forwards it to the OnScrollStateListener and decides
     * whether to request more data. As an inner class it reads and writes the view's fields
     * directly.
     */
    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d(TAG, "newState:" + newState);
            setRvScrollState(newState);
            if (mOnScrollStateListener != null) {
                mOnScrollStateListener.onScrollState(newState);
            }
            Log.e(TAG, "mCurrentState:" + mCurrentState);
            // All three must hold: no load outstanding or finished, scrolling has stopped, and the
            // last adapter item is completely visible. Example with 20 items: a last visible
            // position of 19 triggers a load, 18 does not. An adapter must be set.
            if (mCurrentState == STATE_MORE_LOADED
                    && newState == SCROLL_STATE_IDLE
                    && calculateRecyclerViewLastPosition() == getAdapter().getItemCount() - 1) {
                if (mLoadMoreListener != null) {
                    Log.e(TAG, "\u52a0\u8f7d\u66f4\u591a\u6570\u636e");
                    // Without a load listener the state stays loaded and nothing happens. Setting
                    // loading before calling loadMore makes any idle event that arrives before
                    // notifyMoreLoaded skip the request.
                    mCurrentState = STATE_MORE_LOADING;
                    mLoadMoreListener.loadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.d(TAG, "dy:" + dy);
        }
    }

    /**
     * Does not call super, so the child list keeps its order; GridRecyViewBring is told instead,
     * and the effect shows through the drawing-order callback. The null check covers calls made
     * before init assigns it.
     */
    @Override
    public void bringChildToFront(View child) {
        if (mGridRecyViewBring != null) {
            mGridRecyViewBring.bringChildToFront(this, child);
        }
    }

    /**
     * A true result from onKeyDown/onKeyUp consumes the event. Otherwise super.dispatchKeyEvent
     * runs the normal focus search and scrolling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "event:" + event);
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (onKeyDown(event.getKeyCode(), event)) {
                    return true;
                }
                break;
            case KeyEvent.ACTION_UP:
                if (onKeyUp(event.getKeyCode(), event)) {
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Consumes the key only when it is handed to an outside view; otherwise it falls through to
     * super.onKeyDown. Non-D-pad keys leave direction at -1 and match no case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "============== onKeyDown ==============");
        boolean result = false;
        int direction = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = FOCUS_DOWN;
                break;
        }
        Log.w(TAG, "direction:" + direction);
        View focusedChild = getFocusedChild();
        Log.w(TAG, "focusedChild:" + focusedChild);
        View newFocusedView = null;
        if (direction != -1) {
            //如果是上，下，左，右按键，则获取下一个View
            newFocusedView = FocusFinder.getInstance().findNextFocus(this, focusedChild, direction);
        }
        Log.w(TAG, "newFocusedView:" + newFocusedView);
        // Stays -1 for a manager that is not a LinearLayoutManager, such as
        // StaggeredGridLayoutManager; then no branch below hands anything off. GridLayoutManager
        // counts as linear here.
        int orientation = -1;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                orientation = LinearLayoutManager.HORIZONTAL;
            } else if (((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                orientation = LinearLayoutManager.VERTICAL;
            }
        }
        Log.d(TAG, "orientation:" + orientation);
        Log.d(TAG, "getAdapter().getItemCount():" + getAdapter().getItemCount());
        Log.d(TAG, "calculateRecyclerViewFirstPosition():" + calculateRecyclerViewFirstPosition());
        // Both flags use completely visible positions, so a partly visible first or last item
        // counts as not reached. An adapter must be set.
        boolean isFirstItemVisible = calculateRecyclerViewFirstPosition() == 0;
        Log.d(TAG, "calculateRecyclerViewLastPosition():" + calculateRecyclerViewLastPosition());
        boolean isLastItemVisible = calculateRecyclerViewLastPosition() == getAdapter().getItemCount() - 1;
        // Along the scroll axis (up/down when vertical, left/right when horizontal), a hand-off
        // needs the end item fully visible and no next view in the list. If the end item is not
        // fully visible, result stays false, so RecyclerView can move focus and scroll on. Across
        // the axis, a missing next view is enough.
        switch (direction) {
            case FOCUS_DOWN:
                Log.d(TAG, "isLastItemVisible:" + isLastItemVisible);
                // Example, vertical list of 30 items: item 29 is fully visible and nothing
                // focusable lies below, so the bottom listener gets the key and it is consumed. If
                // a view lies below, false lets focus move to it.
                if (orientation == LinearLayoutManager.VERTICAL && isLastItemVisible) {
                    if(newFocusedView == null){
                        if (mOnExtViewFocusListener != null) {
                            mOnExtViewFocusListener.onExtBottomViewHasFocus(keyCode, event);
                        }
                        result = true;
                    }else{
                        result = false;
                    }
                } else if (orientation == LinearLayoutManager.HORIZONTAL
                        && newFocusedView == null) {
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtBottomViewHasFocus(keyCode, event);
                    }
                    result = true;
                }
                break;
            // Same rules as down, using the first item and the top listener.
            case FOCUS_UP:
                Log.d(TAG, "isFirstItemVisible:" + isFirstItemVisible);
                if (orientation == LinearLayoutManager.VERTICAL && isFirstItemVisible) {
                    if(newFocusedView == null){
                        if (mOnExtViewFocusListener != null) {
                            mOnExtViewFocusListener.onExtTopViewHasFocus(keyCode, event);
                        }
                        result = true;
                    }else{
                        result = false;
                    }
                } else if (orientation == LinearLayoutManager.HORIZONTAL
                        && newFocusedView == null) {
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtTopViewHasFocus(keyCode, event);
                    }
                    result = true;
                }
                break;
            // Same pattern with the axes swapped: left follows the scroll axis only when
            // horizontal.
            case FOCUS_LEFT:
                Log.d(TAG, "isFirstItemVisible:" + isFirstItemVisible);
                if (orientation == LinearLayoutManager.HORIZONTAL && isFirstItemVisible) {
                    if(newFocusedView == null){
                        if (mOnExtViewFocusListener != null) {
                            mOnExtViewFocusListener.onExtLeftViewHasFocus(keyCode, event);
                        }
                        result = true;
                    }else{
                        result = false;
                    }
                } else if (orientation == LinearLayoutManager.VERTICAL
                        && newFocusedView == null) {
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtLeftViewHasFocus(keyCode, event);
                    }
                    result = true;
                }
                break;
            // Right mirrors left, using the last item and the right listener.
            case FOCUS_RIGHT:
                Log.d(TAG, "isLastItemVisible:" + isLastItemVisible);
                if (orientation == LinearLayoutManager.HORIZONTAL && isLastItemVisible) {
                    if(newFocusedView == null){
                        if (mOnExtViewFocusListener != null) {
                            mOnExtViewFocusListener.onExtRightViewHasFocus(keyCode, event);
                        }
                        result = true;
                    }else{
                        result = false;
                    }
                } else if (orientation == LinearLayoutManager.VERTICAL
                        && newFocusedView == null) {
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtRightViewHasFocus(keyCode, event);
                    }
                    result = true;
                }
                break;
        }
        Log.w(TAG, "intercept:" + result);
        // super.onKeyDown still gets the key whenever nothing was handed off.
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    private OnExtViewFocusListener mOnExtViewFocusListener;

    /**
     * Adds the step from calcOffsetToNextView to the current position, and returns -1 when given
     * -1. Example: position 5 with FOCUS_UP gives 4.
     */
    protected int getNextViewPos(int currentFocusPos, int direction, int layoutManagerOrientation) {
        int nextViewPos = -1;
        if (currentFocusPos != -1) {
            int offset = calcOffsetToNextView(direction, layoutManagerOrientation);
            nextViewPos = currentFocusPos + offset;
        }
        return nextViewPos;
    }

    /**
     * Steps one position back for up or left and one forward for down or right, the same in both
     * orientations. An unknown direction or orientation gives 0, so getNextViewPos returns the
     * current position.
     */
    protected int calcOffsetToNextView(int direction, int layoutManagerOrientation) {
        int offset = 0;
        if (layoutManagerOrientation == LinearLayoutManager.VERTICAL) {
            switch (direction) {
                case FOCUS_DOWN:
                    offset = 1;
                    break;
                case FOCUS_UP:
                    offset = -1;
                    break;
                case FOCUS_LEFT:
                    offset = -1;
                    break;
                case FOCUS_RIGHT:
                    offset = 1;
            }
        } else if (layoutManagerOrientation == LinearLayoutManager.HORIZONTAL) {
            switch (direction) {
                case FOCUS_DOWN:
                    offset = 1;
                    break;
                case FOCUS_UP:
                    offset = -1;
                    break;
                case FOCUS_LEFT:
                    offset = -1;
                    break;
                case FOCUS_RIGHT:
                    offset = 1;
            }
        }
        return offset;
    }

}
