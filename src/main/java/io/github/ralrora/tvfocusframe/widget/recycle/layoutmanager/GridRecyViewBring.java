/*
 * Makes the focused child of a RecyclerView draw last, so it sits on top of its neighbours. The
 * index to promote is kept in position. bringChildToFront sets it. getChildDrawingOrder recomputes
 * it from the focused child when the layout manager is a LinearLayoutManager, then swaps that
 * index with the last drawing slot. The second constructor turns off clipping on the given parent.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class GridRecyViewBring {

    private static final String TAG = "GridRecyViewBring";

    /**
     * This is the child index to draw last. It stays -1 after bringChildToFront is given a view
     * that is not a child, and that disables the swap.
     */
    private int position = 0;

    public GridRecyViewBring(){

    }

    public GridRecyViewBring(ViewGroup viewGroup){
        // With clipping off, a child that draws beyond its slot, such as a scaled-up focused item,
        // is not cut off by the parent or its padding.
        viewGroup.setClipChildren(false);
        viewGroup.setClipToPadding(false);
    }

    public void bringChildToFront(ViewGroup viewGroup, View child){
        position = viewGroup.indexOfChild(child);
        Log.d(TAG,"position:"+position);
        if (position != -1) {
            // Redraws only when the view is really a child, so the drawing-order callback runs
            // again with the new position.
            viewGroup.postInvalidate();
        }
    }


    public int getChildDrawingOrder(@NonNull RecyclerView recyclerView, int childCount, int drawingIndex){
        View focusedChild = recyclerView.getFocusedChild();

        if (focusedChild != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Use the focused child's actual index among the attached children, which need
                // not match its adapter position offset from the first visible item.
                position = recyclerView.indexOfChild(focusedChild);
            }

            // 焦点项最后绘制，原本最后绘制的项换到焦点项的位置
            if (position >= 0){
                // This swaps the last slot with the focused slot and leaves every other slot
                // unchanged. With childCount 5 and position 2, drawingIndex 4 returns 2 and
                // drawingIndex 2 returns 4. Math.min keeps a stale position that is beyond the
                // last index from being returned.
                if (drawingIndex == childCount - 1){
                    drawingIndex = Math.min(position, drawingIndex);
                } else if (drawingIndex == position){
                    drawingIndex = childCount - 1;
                }
            }
        }
        return drawingIndex;

    }
}
