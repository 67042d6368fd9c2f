/*
 * Helps a ViewGroup draw a selected or focused child on top of its siblings. The constructor that
 * takes a ViewGroup turns off child and padding clipping on it. bringChildToFront stores the
 * child's index and requests a redraw, and getChildDrawingOrder, called with a RecyclerView, swaps
 * the stored or focused index with the last drawing slot.
 */
package com.open.androidtvwidget.view.bring;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class GridRecyViewBring {

    private static final String TAG = "GridRecyViewBring";

    /**
     * Shared by both methods and kept between calls, so with a layout manager that is not linear
     * the index stored earlier is reused.
     */
    private int position = 0;

    public GridRecyViewBring() {

    }

    public GridRecyViewBring(ViewGroup viewGroup) {
        //解决选中时放大后，View的四周被切割问题
        viewGroup.setClipChildren(false);
        viewGroup.setClipToPadding(false);
    }

    public void bringChildToFront(ViewGroup vg,View child) {
        this.position = vg.indexOfChild(child);
        Log.d(TAG,"position:" + position);
        if (position != -1) {
            vg.postInvalidate();
        }
    }

    public int getChildDrawingOrder(@NonNull RecyclerView recyclerView, int childCount, int i) {

        //获取当前焦点view在 recyclerView中的索引
        View focusView = recyclerView.getFocusedChild();
        int x = 0;
        if (focusView == null) {
            return i;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            // the focused view's index among the attached children, which need not be its adapter
            // position less the first visible one
            this.position = recyclerView.indexOfChild(focusView);
        }
        if (position >= 0) {
            if (i == childCount - 1) {
                //确保 specialView，不会出现在 i>position的时候
                x = position;
                // With 4 children and a stale position of 6, slot 3 keeps child 3, and since no
                // slot equals 6 the order stays unchanged.
                if (x > i) {
                    x = i;
                }
            } else if (i == position) {
                x = childCount - 1;
            } else {
                //x=i 当特殊情况不产生
                x = i;
            }
            return x;
        } else {
            //特殊情况，filePosition为负值
            return i;
        }
    }
}
