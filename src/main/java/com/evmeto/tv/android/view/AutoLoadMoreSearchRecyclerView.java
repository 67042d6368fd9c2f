/*
 * RecyclerView for a D-pad grid that draws the focused item on top, nudges the scroll when focus
 * reaches an edge, and asks for another page when scrolling stops at the last item.
 * GridRecyViewBring supplies the drawing order. Paging is a small state machine. From idle, a
 * scroll that ends at the last item fires onLoadMore and moves to loading. The caller then returns
 * it to idle, or sets it to no-more to stop further requests.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.evmeto.tv.android.R;
import com.evmeto.tv.tvframe.log.Logger;
import com.open.androidtvwidget.view.bring.GridRecyViewBring;

public class AutoLoadMoreSearchRecyclerView extends RecyclerView {
    public static final String TAG = "AutoLoadMoreSearchRecyclerView";

    private Context context;
    private GridRecyViewBring gridBring;

    public static final int STATE_LOADING = 1;
    public static final int STATE_IDLE = 1 << 1;
    public static final int STATE_NO_MORE = 3;


    /**
     * Starts idle, and only the idle state can fire onLoadMore.
     */
    private int loadState = STATE_IDLE;


    private ChildDrawingOrderCallback childDrawingOrderCallback = new ChildDrawingOrderCallback() {
        @Override
        public int onGetChildDrawingOrder(int childCount, int i) {
            // Falls back to the natural order while gridBring is null.
            return null != gridBring ? gridBring.getChildDrawingOrder(AutoLoadMoreSearchRecyclerView.this, childCount, i) : i;
        }
    };

    //内部接口
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnCusScrollListener {
        void onScrolled2(RecyclerView view, int dx, int dy);

        void onScrollStateChanged2(RecyclerView view, int newState);
    }


    private OnCusScrollListener scrollListener;
    private OnLoadMoreListener loadMoreListener;

    public AutoLoadMoreSearchRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadMoreSearchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadMoreSearchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Handing the drawing order to the callback lets gridBring raise a child visually.
        // bringChildToFront delegates to gridBring instead of ViewGroup's version, which would
        // move the child within the child list.
        setChildrenDrawingOrderEnabled(true);
        setChildDrawingOrderCallback(childDrawingOrderCallback);

        gridBring = new GridRecyViewBring(this);

        setOnScrollListener(new InnerScrollListener());
    }

    @Override
    public void bringChildToFront(View child) {
        if (null != gridBring) gridBring.bringChildToFront(this, child);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 按键事件处理
     *
     * @param keyCode
     * @param event
     */
    public void autoScrollOnKey(int keyCode, KeyEvent event) {
        // Needs a focused child to measure; without one nothing scrolls. The host must pass key
        // events here, since this view's own key handlers only call the base class.
        if (getFocusedChild() == null) {
            return;
        }
        int childWidth = getFocusedChild().getWidth();
        int childHeight = getFocusedChild().getHeight();

        // maxRow is the smallest count whose total height reaches the px700 dimension. With 200 px
        // items and a 700 px limit, 0, 200, 400 and 600 are all below it, so maxRow is 4 and Down
        // scrolls once the focused item's y is 600 or more.
        int maxRow = 0;
        while (maxRow * childHeight < context.getResources().getDimensionPixelSize(R.dimen.px700)) {
            maxRow++;
        }

        // Columns are counted the same way against the px956 dimension.
        int maxColumn = 0;
        while (maxColumn * childWidth < context.getResources().getDimensionPixelSize(R.dimen.px956)) {
            maxColumn++;
        }

        //向右，向左,向下,向上滑动
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getFocusedChild().getX() >= (maxColumn - 1) * childWidth) {
            // Each edge move scrolls by half the focused item's size; an x or y of 0 or less
            // triggers Left or Up.
            scrollBy(getFocusedChild().getWidth() / 2, 0);
        }
        if (getFocusedChild().getX() <= 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            scrollBy(-getFocusedChild().getWidth() / 2, 0);
        }
        if (getFocusedChild().getY() >= (maxRow - 1) * childHeight && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            scrollBy(0, getFocusedChild().getHeight() / 2);
        }
        if (getFocusedChild().getY() <= 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            scrollBy(0, -getFocusedChild().getHeight() / 2);
        }
    }


    public void setOnCusScrollListener(OnCusScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    class InnerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Assumes a GridLayoutManager and an adapter are set. A page is requested only when
            // the state is idle, scrolling has stopped (state 0) and the last item is visible.
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            Logger.debug(TAG, "RecyclerViewListener   newState:" + newState + "   findLastVisibleItemPosition:" + lastVisibleItem);

            if (null != scrollListener) scrollListener.onScrollStateChanged2(recyclerView, newState);

            //滑动完毕会调用
            if (loadState == STATE_IDLE && newState == 0 && lastVisibleItem == getAdapter().getItemCount() - 1) {
                // The state becomes loading only when a listener exists, so without one, later
                // scrolls keep checking.
                if (null != loadMoreListener) {
                    Logger.debug(TAG, "RecyclerViewListener   加载更多数据");
                    loadMoreListener.onLoadMore();
                    loadState = STATE_LOADING;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (null != scrollListener) scrollListener.onScrolled2(recyclerView, dx, dy);
        }
    }//InnerScrollListener


    /**
     * True from the moment onLoadMore fires until the caller reports back through finishLoadMore,
     * markIdle, showNoMore or markNoMoreData.
     */
    public boolean isLoading() {
        return loadState == STATE_LOADING;
    }

    /** A page came: loading more may start again. */
    public void finishLoadMore() {
        markIdle();
    }

    /** The last page came: no more loading. */
    public void showNoMore() {
        loadState = STATE_NO_MORE;
    }

    public void markIdle() {
        loadState = STATE_IDLE;
    }

    public void markNoMoreData() {
        loadState = STATE_NO_MORE;
    }

}//AutoLoadMoreSearchRecyclerView
