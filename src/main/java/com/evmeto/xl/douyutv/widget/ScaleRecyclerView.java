/*
 * A RecyclerView that draws its focused child after all others, so an enlarged focused item is
 * painted over its neighbours. onDraw records the focused child's index and getChildDrawingOrder
 * swaps that child with the last drawing slot. After setEdge gives a column count, key events are
 * checked against the grid shape: D-pad left on a first-column item calls the edge-left listener,
 * and D-pad down on the last row calls the load-more listener. Key events always continue to the
 * superclass afterwards.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 焦点项最后绘制，并在左边缘和最后一行按键时回调监听的 recyclerview
 */
public class ScaleRecyclerView extends RecyclerView {

    /**
     * Index of the focused child among the attached children, refreshed in every onDraw. It is -1
     * when no child has focus, and then the drawing order is left unchanged.
     */
    private int lastFocusedPosition = 0;
    /**
     * Number of columns per row; -1 turns off the edge and load-more checks entirely.
     */
    private int edge = -1;
    private int itemCount;
    /**
     * Recomputed from the adapter's item count on every key event while edge is set.
     */
    private int rowCount = -1;
    private OnEdgeLeftListener edgeLeftListener;
    private OnLoadMoreListener loadMoreListener;

    public ScaleRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setupChildDrawingOrder();
    }

    /**
     * 设置 recyclerview item的绘制顺序
     */
    private void setupChildDrawingOrder() {
        // getChildDrawingOrder is consulted only when this is enabled.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (edge == -1) return super.dispatchKeyEvent(event);
        int position = getChildAdapterPosition(getFocusedChild());
        itemCount = getAdapter().getItemCount();
        // Ceiling division: 10 items with edge 4 gives remainder 2 and quotient 2, so 3 rows; 8
        // items gives 2 rows.
        int a = itemCount % edge;
        int b = itemCount / edge;
        if (a != 0) {
            rowCount = b + 1;
        } else {
            rowCount = b;
        }
        // With edge 4, position 4 pressing left is in the first column; with 10 items the last row
        // starts after position 7, since position + 1 must exceed 4 * 2 = 8, so only positions 8
        // and 9 trigger load more on down.
        if ((position % edge == 0) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && edgeLeftListener != null) {
            edgeLeftListener.onEdgeLeft();
        } else if (position + 1 > edge * (rowCount - 1) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        // The listeners only observe; the event is still dispatched normally in every case.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 自定义child绘制顺序,焦点项与最后一项交换绘制顺序
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With 5 children and focus at index 1, slot 1 returns 4 and slot 4 returns 1, giving the
        // order 0, 4, 2, 3, 1 so the focused child is drawn last.
        if (lastFocusedPosition < 0) return i;
        if (i == childCount - 1) {
            if (lastFocusedPosition <= i) {
                return lastFocusedPosition;
            }
            return i;
        }
        if (i == lastFocusedPosition) {
            return childCount - 1;
        }
        return i;
    }

    public int getEdge() {
        return edge;
    }

    public OnEdgeLeftListener getOnEdgeLeftListener() {
        return edgeLeftListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    public void onDraw(final Canvas c) {
        View v = getFocusedChild();
        // getChildDrawingOrder reads the index stored here, so it is taken before the superclass
        // starts drawing.
        lastFocusedPosition = indexOfChild(v);
        super.onDraw(c);
    }

    public void setEdge(int edge) {
        this.edge = edge;
    }

    public void setOnEdgeLeftListener(OnEdgeLeftListener onEdgeLeftListener) {
        this.edgeLeftListener = onEdgeLeftListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }


    public interface OnEdgeLeftListener {

        void onEdgeLeft();

    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
