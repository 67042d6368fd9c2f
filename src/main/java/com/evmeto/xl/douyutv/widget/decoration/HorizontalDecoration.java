/*
 * Gives RecyclerView items under a LinearLayoutManager side gaps so that each pair of neighbours
 * is separated by spacing pixels in total. The gap is split evenly between them, and the outer
 * edges of the first and last item get none. Top and bottom offsets are always zero.
 */
package com.evmeto.xl.douyutv.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDecoration extends RecyclerView.ItemDecoration {
    // 空白间距
    private int spacing;

    public HorizontalDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect itemPosition, View view, RecyclerView parent, RecyclerView.State state) {
        // 得到当前的position：
        int position = parent.getChildAdapterPosition(view);
        // 设置左偏移和右偏移：
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            itemPosition.top = 0;
            itemPosition.bottom = 0;
            // With spacing 20 and five items: item 0 gets left 0 and right 10, items 1 to 3 get 10
            // and 10, and item 4 gets 10 and 0. A list of one item takes this branch, so it still
            // gets right 10. A position of -1 matches no branch and leaves left and right as they
            // were.
            if (position == 0) {
                itemPosition.left = 0;
                itemPosition.right = spacing / 2;
            } else if (position > 0 && position < parent.getLayoutManager().getItemCount() - 1) {
                itemPosition.left = spacing / 2;
                itemPosition.right = spacing / 2;
            } else if (position == parent.getLayoutManager().getItemCount() - 1) {
                itemPosition.left = spacing / 2;
                itemPosition.right = 0;
            }
        }
    }
}
