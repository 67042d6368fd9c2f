/*
 * A RecyclerView for D-pad screens that decides, on each key press, whether to swallow the key or
 * let RecyclerView move focus as usual. dispatchKeyEvent sends key downs and ups to
 * onKeyDown/onKeyUp first and stops there when they return true. onKeyDown asks FocusFinder for
 * the next focusable view in the pressed direction and swallows the key when there is none, so the
 * default search cannot carry focus out of the list. The second up press with no neighbour, while
 * an item within the top-item limit is focused, calls the OnExternalViewFocusListener. The press
 * count that tracks this is shared state, and a down press clears it. Drawing order and
 * bringChildToFront are handed to a GridRecyViewBring built in init.
 */
package io.github.ralrora.tvfocusframe.widget.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import io.github.ralrora.tvfocusframe.utils.FocusHelper;
import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.GridRecyViewBring;

public class ClendyRecyclerView extends RecyclerView {

    private static final String TAG = ClendyRecyclerView.class.getSimpleName();

    /**
     * Counts up presses that found nothing above a top-row item. When it is above 0 the listener
     * is notified, the count is set to 0 and then incremented again, so while focus stays there
     * every later up press notifies.
     */
    private int mTopRowHasFocusCount = 0;

    /**
     * Highest position, inclusive, that counts as the top row. With the default 0, only the child
     * FocusHelper reports at position 0 qualifies.
     */
    private int mTopItemFocusLimit = 0;

    private GridRecyViewBring mGridRecyViewBring;

    public ClendyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public long getDrawingTime() {
        return super.getDrawingTime();
    }

    public ClendyRecyclerView(Context context) {
        this(context,null);
    }

    public ClendyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called from the three-argument constructor, which the other two chain to, so every instance
     * gets these settings.
     */
    private void init(Context context){
        //子view没有获取焦点时，才由当前ViewGroup获取焦点
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        //子View绘制顺序生效
        setChildrenDrawingOrderEnabled(true);

        // The list draws nothing of its own; children are still drawn, in the order
        // getChildDrawingOrder gives.
        setWillNotDraw(true);
        setHasFixedSize(true);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        //关闭子view剪切
        setClipChildren(false);

        // Together with setClipChildren(false), children may draw beyond their own bounds and into
        // the padding instead of being cut at the edges.
        setClipToPadding(false);

        mGridRecyViewBring = new GridRecyViewBring(this);

    }

    public int getTopItemFocusLimit() {
        return mTopItemFocusLimit;
    }

    public void setTopItemFocusLimit(int topItemFocusLimit) {
        this.mTopItemFocusLimit = topItemFocusLimit;
    }

    /**
     * 将子View放到最前面
     * @param child
     */
    @Override
    public void bringChildToFront(View child) {
        // Does not call super, so the child list keeps its order instead of moving the child to
        // the last index; only GridRecyViewBring is told, and the effect shows through
        // getChildDrawingOrder.
        mGridRecyViewBring.bringChildToFront(this, child);
    }

    /**
     * 自定义子View绘制顺序
     * @param childCount
     * @param i
     * @return
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
       // ViewGroup calls this for each draw step i because drawing order was enabled in init; the
       // value returned is the index of the child to draw at step i.
       return mGridRecyViewBring.getChildDrawingOrder(this, childCount, i);
    }


    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
    }

    /**
     * A true result from onKeyDown/onKeyUp consumes the event, so super.dispatchKeyEvent, which
     * would move focus between items, never runs for it. Other actions and unconsumed keys fall
     * through to normal handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "++++++++++++++ dispatchKeyEvent ++++++++++++++");
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if(onKeyDown(event.getKeyCode(), event)){
                    return true;
                }
                break;
            case KeyEvent.ACTION_UP:
                if(onKeyUp(event.getKeyCode(), event)){
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true to swallow a D-pad press. Non-D-pad keys leave keyCodeDir at -1, match no case
     * and return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "============== onKeyDown ==============");
        boolean result = false;
        int keyCodeDir = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keyCodeDir = FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                keyCodeDir = FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyCodeDir = FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyCodeDir = FOCUS_DOWN;
                break;
        }
        Log.d(TAG, "direction:" + keyCodeDir);

        // Direct child holding or containing focus; null when nothing inside the list is focused.
        View focusedView = getFocusedChild();

        // The up case treats any value above -1 as a valid position.
        int focusChildPosition = FocusHelper.getInstance().findFocusChildPosition(this, focusedView);
        Log.d(TAG, "focusChildPosition: " + focusChildPosition);

        View newFocusView = null;
        if (keyCodeDir != -1) {
            //如果是上，下，左，右按键，则获取下一个View
            newFocusView = FocusFinder.getInstance().findNextFocus(this, focusedView, keyCodeDir);
        }

        // A null newFocusView means no focusable view exists in that direction. Returning false
        // lets super.dispatchKeyEvent move focus; true keeps it where it is.
        switch (keyCodeDir) {
            case FOCUS_LEFT:
                //向左没有下一个焦点View时拦截按键
                if (newFocusView == null) {
                    result = true;
                }
                break;

            case FOCUS_UP:
                if(newFocusView == null){
                    // Example with mTopItemFocusLimit 2 and focus at position 1: the first up
                    // press sees count 0, skips the listener and leaves count 1. The second sees
                    // 1, notifies, resets to 0 and ends at 1. Positions outside 0..2 just swallow
                    // the key.
                    if(focusChildPosition >-1 && focusChildPosition <= mTopItemFocusLimit){

                        Log.d(TAG, "mTopRowHasFocusCount:" + mTopRowHasFocusCount);
                        //处于最上栏时，再次按上键才通知顶部extView获取焦点
                        Log.d(TAG, "mTopBorderExternalView has Focus");
                        if (mTopRowHasFocusCount > 0) {
                            if (mOnExternalViewFocusListener != null) {
                                mOnExternalViewFocusListener.onTopExternalViewHasFocus();
                            }
                            mTopRowHasFocusCount = 0;
                        }
                        mTopRowHasFocusCount++;
                        result = true;
                    }else{
                        result = true;
                    }
                }
                break;

            case FOCUS_RIGHT:
                // With a neighbour to the right, the key is swallowed only when FocusHelper
                // reports the focused view as the last child. Without one it is always swallowed.
                result = newFocusView != null ? FocusHelper.getInstance().isLastChild(this, focusedView) : true;
                break;
            case FOCUS_DOWN:
                result = newFocusView == null ? true : false;
                // Clearing the count means that after any down press, two up presses at the top
                // are needed again before the listener is called.
                mTopRowHasFocusCount = 0;
                break;
        }
        Log.d(TAG, "result:" + result);
        return result;
    }

    /**
     * True only for a LinearLayoutManager, including subclasses such as GridLayoutManager, laid
     * out vertically. Any other manager counts as not vertical.
     */
    private boolean isVertical() {
        if(getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return false;
    }

    /**
     * Layout position of child index 0. With no children it returns 0, the same as when item 0 is
     * first.
     */
    public int getFirstVisiblePosition(){
        int firstVisiblePosition = 0;
        if(getChildCount()!=0) {
            firstVisiblePosition = getChildLayoutPosition(getChildAt(0));
        }
        return firstVisiblePosition;
    }

    public int getLastVisiblePosition(){
        int lastVisiblePosition = 0;
        final int childCount = getChildCount();
        if(childCount != 0) {
            lastVisiblePosition = getChildLayoutPosition(getChildAt(childCount - 1));
        }
        return lastVisiblePosition;
    }

    /**
     * The focused child is at the border when its edge lies within padding plus its margin plus
     * its item-decoration inset. Example for up: paddingTop 20, topMargin 4 and decoration top 6
     * give 30, so top 30 is at the border and top 31 is not.
     */
    private boolean hasInBorder(int direction){
        View focusView = getFocusedChild();
        if(focusView == null){
            return false;
        }
        Rect itemDecorationRect = new Rect();
        getLayoutManager().calculateItemDecorationsForChild(focusView, itemDecorationRect);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) focusView.getLayoutParams();
        boolean result = false;
        switch (direction){
            case FOCUS_UP:   //焦点向上移动，判断是否处于上边界
                result = focusView.getTop() <= getPaddingTop()+ lp.topMargin + itemDecorationRect.top;
                Log.d(TAG, "FOCUS_UP result:" + result);
                // Along the scroll axis, touching the edge is not enough: item 0 must also be the
                // first attached child, or more items could scroll in.
                if(isVertical()){
                    result = result && getFirstVisiblePosition() == 0;
                }
                Log.d(TAG, "FOCUS_UP result:" + result);
                break;
            case FOCUS_DOWN:  //焦点向下移动，判断是否处于下边界
                // The bottom gap is the list height minus the child's bottom. The vertical check
                // needs an adapter to read the item count.
                result = getHeight()- focusView.getBottom() <= getPaddingBottom()+ lp.bottomMargin + itemDecorationRect.bottom;
                Log.d(TAG, "FOCUS_DOWN result:" + result);
                if(isVertical()){
                    result = result && getLastVisiblePosition() == getAdapter().getItemCount()-1;
                }
                Log.d(TAG, "FOCUS_DOWN result:" + result);
                break;
            case FOCUS_LEFT:   //焦点向左移动，判断是否处于左边界
                result = focusView.getLeft() <= getPaddingLeft()+ lp.leftMargin + itemDecorationRect.left;
                Log.d(TAG, "FOCUS_LEFT result:" + result);
                if(!isVertical()){
                    result = result && getFirstVisiblePosition() == 0;
                }
                Log.d(TAG, "FOCUS_LEFT result:" + result);
                break;
            case FOCUS_RIGHT:   //焦点向右移动，判断是否处于右边界
                result = getWidth()- focusView.getRight() <= getPaddingRight()+ lp.rightMargin + itemDecorationRect.right;
                Log.d(TAG, "FOCUS_RIGHT result:" + result);
                if(!isVertical()){
                    result = result && getLastVisiblePosition() == getAdapter().getItemCount()-1;
                }
                Log.d(TAG, "FOCUS_RIGHT result:" + result);
                break;
        }
        return result;
    }


    private OnExternalViewFocusListener mOnExternalViewFocusListener;

    public void setOnExternalViewFocusListener(OnExternalViewFocusListener onExternalViewFocusListener){
        this.mOnExternalViewFocusListener = onExternalViewFocusListener;
    }

    /**
     * Called from onKeyDown on each qualifying second up press at the top row. What happens to
     * focus afterwards is up to the receiver.
     */
    public interface OnExternalViewFocusListener{
        void onTopExternalViewHasFocus();
    }
}
