/*
 * Answers focus questions for the widgets: whether a directional focus search from a view finds a
 * target inside a container, and where a focused item sits in a RecyclerView's adapter order. One
 * shared instance wraps the platform FocusFinder, and isLastChild builds on
 * findFocusChildPosition.
 */
package io.github.ralrora.tvfocusframe.utils;

import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

/**
 * @description:Focus 辅助类
 *
 */
public class FocusHelper {
    private static final String TAG = "FocusHelper";
    private static FocusHelper sInstance;

    private FocusFinder ff = FocusFinder.getInstance();

    private FocusHelper() {
    }

    public static FocusHelper getInstance() {
        // The instance is built on the first call and reused afterwards.
        if (sInstance == null) {
            synchronized (FocusHelper.class) {
                sInstance = new FocusHelper();
            }
        }
        return sInstance;
    }

    /**
     * 判断指定方向是否能获取到焦点
     *
     * @param rootView       容器视图
     * @param focusedChild   焦点所在View
     * @param focusDirection 指定方向
     */
    public boolean canFindNextFocus(ViewGroup rootView, View focusedChild, int focusDirection) {
        // Returns false when either view is null or the direction is not one of the four arrow
        // directions, because next then stays null.
        boolean isFound = false;
        if (rootView != null && focusedChild != null) {
            View next = null;
            switch (focusDirection) {
                case View.FOCUS_LEFT:
                    next = ff.findNextFocus(rootView, focusedChild, View.FOCUS_LEFT);
                    break;
                case View.FOCUS_UP:
                    next = ff.findNextFocus(rootView, focusedChild, View.FOCUS_UP);
                    break;
                case View.FOCUS_RIGHT:
                    next = ff.findNextFocus(rootView, focusedChild, View.FOCUS_RIGHT);
                    break;
                case View.FOCUS_DOWN:
                    next = ff.findNextFocus(rootView, focusedChild, View.FOCUS_DOWN);
                    break;
            }
            isFound = (next != null);
        }
        return isFound;
    }

    /**
     * 获取选中子View的Position
     */
    public int findFocusChildPosition(RecyclerView parent, View focusedChild) {
        // -1 means no position. A non-null parent is expected to have a layout manager set,
        // because it is used without a check.
        int position = -1;
        if (parent != null && focusedChild != null) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            position = manager.getPosition(focusedChild);
        }
        return position;
    }

    /**
     * 判断子View,是否是最后一个
     */
    public boolean isLastChild(RecyclerView recyclerView, View childLayout) {
        boolean isLastChild = false;
        if (recyclerView != null && childLayout != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // An empty list never has a last child. With five items, a child at position 4 gives 5
            // - 1 == 4, so the result is true; a position of -1 never matches.
            if (layoutManager != null && layoutManager.getItemCount() > 0) {
                int position = findFocusChildPosition(recyclerView, childLayout);
                if (layoutManager.getItemCount() - 1 == position)
                    isLastChild = true;
            }
        }
        return isLastChild;
    }
}
