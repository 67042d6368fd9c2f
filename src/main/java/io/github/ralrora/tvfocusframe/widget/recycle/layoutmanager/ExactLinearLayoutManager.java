/*
 * Extends LinearLayoutManager for TV focus navigation. It locks scrolling to the axis chosen at
 * construction. When a focus search fails, it moves focus to the next or previous adapter
 * position. It also offers helpers that smooth-scroll a child to the list centre, or scroll by one
 * item's height plus the bottom padding. Both scroll helpers branch on the orientation stored by
 * the constructor, while calcOffsetToNextView reads getOrientation().
 */
package io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import io.github.ralrora.tvfocusframe.utils.DisplayUtils;

public class ExactLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = ExactLinearLayoutManager.class.getSimpleName();
    private Context mContext;
    /**
     * Starts at 120, but the constructor overwrites it through setSpeedSlow, so a built instance
     * holds density dpi times 0.3.
     */
    private float MILLISECONDS_PER_INCH = 120.0f;

    /**
     * Copy of the constructor argument, used by smoothScrollToCenter and scrollOffsetByOneItem;
     * calling setOrientation later does not update it.
     */
    private int orientation;
    private boolean isCanScrollVertically = true;
    private boolean isCanScrollHorizontally = true;

    public ExactLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        this.mContext = context;
        this.orientation = orientation;
        // Any value other than HORIZONTAL or VERTICAL leaves both scroll flags true.
        if (orientation == HORIZONTAL) {
            this.isCanScrollVertically = false;
            this.isCanScrollHorizontally = true;
        } else if (orientation == VERTICAL) {
            this.isCanScrollVertically = true;
            this.isCanScrollHorizontally = false;
        }

        setSpeedSlow(context);
    }

    /**
     * 设置较慢的滚动速度
     */
    public void setSpeedSlow(Context context) {
        // Example: a 320 dpi screen gives 320 * 0.3 = 96.
        MILLISECONDS_PER_INCH = DisplayUtils.getDensityDpi(context) * 0.3f;
    }

    /**
     * 设置较快的滚动速度
     */
    public void setSpeedFast(Context context) {
        // Example: a 320 dpi screen gives 320 * 0.03 = 9.6, a tenth of the slow value.
        MILLISECONDS_PER_INCH = DisplayUtils.getDensityDpi(context) * 0.03f;
    }

    @Override
    public boolean canScrollVertically() {
        return isCanScrollVertically;
    }

    public void setCanScrollVertically(boolean can) {
        this.isCanScrollVertically = can;
        // Requests a layout so RecyclerView sees the new flag on the next pass.
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isCanScrollHorizontally;
    }

    public void setCanScrollHorizontally(boolean can) {
        this.isCanScrollHorizontally = can;
        requestLayout();
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index);
    }

    @Override
    public int getItemCount() {
        /*获取的是Item总数*/
        return super.getItemCount();
    }

    @Override
    public View getFocusedChild() {
        return super.getFocusedChild();
    }

    @Override
    public int getPosition(View child) {
        return super.getPosition(child);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The result of super is used only to tell whether focus can still move; null means the
        // list edge was reached.
        View nextView = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (nextView == null) {
            /*已到最左|最右|最顶|最底--do nothing*/
            return null;
        } else {
            // Instead of super's view, focus goes to the item one position away from the item
            // containing focused. Example: focus in item 5 with FOCUS_DOWN gives position 6. If
            // that position is not laid out, findViewByPosition yields null, so no view is
            // returned.
            View newFocusedView = findViewByPosition(getNextViewPos(getPosition(findContainingItemView(focused)), direction));
            return newFocusedView;
        }
    }

    protected int getNextViewPos(int curPos, int direction) {
        int offset = calcOffsetToNextView(direction);
        Log.d(TAG, "getNextViewPos offset:" + offset);
        return curPos + offset;
    }

    /**
     * Both orientations map LEFT and UP to -1 and RIGHT and DOWN to +1. Any other direction, such
     * as FOCUS_FORWARD, gives 0, so getNextViewPos returns the current position.
     */
    protected int calcOffsetToNextView(int direction) {
        int delta = 0;
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    delta = -1;
                    break;
                case View.FOCUS_UP:
                    delta = -1;
                    break;
                case View.FOCUS_RIGHT:
                    delta = 1;
                    break;
                case View.FOCUS_DOWN:
                    delta = 1;
                    break;
            }
        } else if (orientation == HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    delta = -1;
                    break;
                case View.FOCUS_UP:
                    delta = -1;
                    break;
                case View.FOCUS_RIGHT:
                    delta = 1;
                    break;
                case View.FOCUS_DOWN:
                    delta = 1;
                    break;
            }
        }
        return delta;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    @SuppressLint("LongLogTag")
    public void smoothScrollToCenter(RecyclerView parent, View child) {
        Log.w(TAG, "********************smoothScrollToCenter*******************");
        if (parent == null || child == null) return;
        if (orientation == HORIZONTAL) {
            int parentWidth = getWidth();
            int[] childArr = new int[2];
            child.getLocationOnScreen(childArr);
            int[] parentArr = new int[2];
            parent.getLocationOnScreen(parentArr);
            // Subtracting the two screen positions gives the child's offset inside the list,
            // independent of where the list sits on screen.
            int locationX = childArr[0] - parentArr[0];/*Item左边在列表中的X坐标*/
            int childWidth = child.getMeasuredWidth();
            // Example: width 1920 with a child at x 1500 in the list and 200 wide gives 960 - 1600
            // = -640, so the list scrolls 640 toward the end.
            int x_c = parentWidth / 2 - (locationX + childWidth / 2);   //目标位置子view到父view中心的距离
            // Both branches scroll by -x_c, so a negative distance scrolls toward the end and a
            // positive one toward the start; zero scrolls nothing.
            if (x_c < 0) {
                parent.smoothScrollBy(Math.abs(x_c), 0);
            } else {
                parent.smoothScrollBy(-Math.abs(x_c), 0);
            }
        } else if (orientation == VERTICAL) {
            int parentHeight = getHeight();
            int[] childArr = new int[2];
            child.getLocationOnScreen(childArr);
            int[] parentArr = new int[2];
            parent.getLocationOnScreen(parentArr);
            int locationY = childArr[1] - parentArr[1];
            int childHeight = child.getMeasuredHeight();
            // Example: height 1080 with a child top of 700 and height 100 gives 540 - 750 = -210,
            // so the list scrolls down 210.
            int y_c = parentHeight / 2 - (locationY + childHeight / 2);   //目标位置子view到父view中心的距离
            if (y_c < 0) {
                parent.smoothScrollBy(0, Math.abs(y_c));
            } else {
                parent.smoothScrollBy(0, -Math.abs(y_c));
            }
        }
    }

    /**
     * 上下滚动item(Bottom)显示按钮的布局
     */
    public void scrollOffsetByOneItem(RecyclerView parent, View child) {
        Log.w(TAG, "********************smoothScrollToCenter*******************");
        if (parent == null || child == null) return;
        // Horizontal lists are left unscrolled.
        if (orientation == VERTICAL) {
            int parentHeight = getHeight();
            int bottomPadding = getPaddingBottom();
            int[] childArr = new int[2];
            child.getLocationOnScreen(childArr);
            int[] parentArr = new int[2];
            parent.getLocationOnScreen(parentArr);
            int locationY = childArr[1] - parentArr[1];/*Item顶部在列表中的Y坐标*/
            int childHeight = child.getMeasuredHeight();
            int y_c = parentHeight - locationY;   //目标Item顶部到parent底部距离
            // Scrolls only when the item's bottom reaches the bottom padding area or goes past the
            // list. Example: height 1080, padding 60, child top 950 and height 100 give y_c = 130,
            // which is at most 160, so the list scrolls down 160. Otherwise it does not scroll.
            if (y_c <= (bottomPadding + childHeight)) {
                parent.smoothScrollBy(0, (bottomPadding + childHeight));
            }
        }
    }
}
