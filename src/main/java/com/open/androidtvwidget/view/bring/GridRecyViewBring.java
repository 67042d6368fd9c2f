package com.open.androidtvwidget.view.bring;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class GridRecyViewBring {

    private static final String TAG = "GridRecyViewBring";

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
        //获取View在 Adapter中的索引
        int focusPosition = recyclerView.getChildAdapterPosition(focusView);
        int x = 0;
        if (focusView == null) {
            return i;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            //减去 第一个可见的 索引 初始情况下,  fileList中index为0的view 在 LinearLayoutManager 中 索引 也为0
            focusPosition -= ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            this.position = focusPosition;
        }
        if (position >= 0) {
            if (i == childCount - 1) {
                //确保 specialView，不会出现在 i>position的时候
                x = position;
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
