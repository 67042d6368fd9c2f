package io.github.ralrora.tvfocusframe.widget.recycle.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the focus-frame library's header decoration (not served): space above the list's
 * first item and below its last one, when asked for.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int bottom;
    private final boolean withTop;
    private final boolean withBottom;

    public HeaderDecoration(int top, int bottom, boolean withTop, boolean withBottom) {
        this.top = top;
        this.bottom = bottom;
        this.withTop = withTop;
        this.withBottom = withBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (withTop && position == 0) {
            outRect.top = top;
        }
        if (withBottom && position == state.getItemCount() - 1) {
            outRect.bottom = bottom;
        }
    }
}
