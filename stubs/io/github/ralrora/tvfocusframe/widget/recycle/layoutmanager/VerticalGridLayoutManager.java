package io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.github.ralrora.tvfocusframe.widget.recycle.scroller.SmoothToVerticalCenterScroller;

/**
 * Stand-in for the focus-frame library's grid layout manager (not served): a grid of spanCount
 * columns that scrolls a focused item smoothly to the vertical centre of its list.
 */
public class VerticalGridLayoutManager extends GridLayoutManager {

    private final Context context;
    private RecyclerView recyclerView;

    public VerticalGridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
        this.context = context;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void smoothToVerticalCenter(View view) {
        if (recyclerView == null || view == null) {
            return;
        }
        SmoothToVerticalCenterScroller scroller = new SmoothToVerticalCenterScroller(context, getOrientation());
        scroller.setTargetPosition(getPosition(view));
        startSmoothScroll(scroller);
    }
}
