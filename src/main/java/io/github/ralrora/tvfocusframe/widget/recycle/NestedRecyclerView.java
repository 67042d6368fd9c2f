/*
 * Keeps D-pad focus inside a RecyclerView. Each arrow press searches for the next focusable view
 * within the list, and a press that finds none is consumed so focus stays put. Up presses blocked
 * on the top items are counted in mTopRowHasFocusCount, and a down press resets that count. From
 * the second such press on, an OnExternalViewFocusListener is notified, so the outcome depends on
 * the order of earlier presses.
 */
package io.github.ralrora.tvfocusframe.widget.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import io.github.ralrora.tvfocusframe.utils.FocusHelper;

public class NestedRecyclerView extends RecyclerView {

    private static final String TAG = "NestRecyclerView";
    /**
     * Counts blocked up presses on the top items; it ends at 1, not 0, after each notification.
     */
    private int mTopRowHasFocusCount = 0;
    /**
     * Highest child position, inclusive, treated as a top item; the default 0 covers only position
     * 0.
     */
    private int mTopItemFocusLimit = 0;

    public int getTopItemFocusLimit() {
        return mTopItemFocusLimit;
    }

    public void setTopItemFocusLimit(int topItemFocusLimit) {
        mTopItemFocusLimit = topItemFocusLimit;
    }

    public NestedRecyclerView(Context context) {
        this(context, null);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setHasFixedSize(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // With clipping off, children can draw outside their own bounds and over the list's
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "++++++++++++++ dispatchKeyEvent ++++++++++++++");
        Log.d(TAG, "event:" + event);
        // The onKeyDown below never calls super.onKeyDown, so an unconsumed down event goes
        // straight to super.dispatchKeyEvent.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (onKeyDown(event.getKeyCode(), event)) return true;
                break;
            case KeyEvent.ACTION_UP:
                if (onKeyUp(event.getKeyCode(), event)) return true;
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "============== onKeyDown ==============");
        boolean result = false;
        int direction = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
        }
        Log.d(TAG, "direction:" + direction);
        // findFocus gives the deepest focused view, so the search starts from a view nested inside
        // an item, while the position is taken from the direct child.
        View currentFocused = findFocus();
        int current_child_position = FocusHelper.getInstance().findFocusChildPosition(this, getFocusedChild());
        View newFocused = null;
        if (direction != -1) {
            FocusFinder focusFinder = FocusFinder.getInstance();
            Log.d(TAG, "findFocus():" + currentFocused);
            newFocused = focusFinder.findNextFocus(this, currentFocused, direction);
        }
        switch (direction) {
            case FOCUS_DOWN:
                // Every down press resets the counter, whether or not it is consumed.
                mTopRowHasFocusCount = 0;
                if (newFocused == null) {
                    result = true;
                }
                break;
            case FOCUS_UP:
                if (newFocused == null) {
                    result = true;

                    // A repeated up press on the top row hands focus to the external view
                    if (current_child_position <= mTopItemFocusLimit && current_child_position > -1) {
                        if (mTopRowHasFocusCount > 0) {
                            if (mOnExternalViewFocusListener != null) {
                                mOnExternalViewFocusListener.onTopExternalViewHasFocus();
                            }
                            mTopRowHasFocusCount = 0;
                        }
                        mTopRowHasFocusCount++;
                    }

                }
                break;
            case FOCUS_LEFT:
                if (newFocused == null) {
                    result = true;
                }
                break;
            case FOCUS_RIGHT:
                if (newFocused == null) {
                    result = true;
                }
                break;
        }
        Log.d(TAG, "result:" + result);
        return result;
    }

    /**
     * May be null, in which case the hand-off only resets the counter.
     */
    protected OnExternalViewFocusListener mOnExternalViewFocusListener;


    public void setOnExternalViewFocusListener(OnExternalViewFocusListener onExternalViewFocusListener) {
        this.mOnExternalViewFocusListener = onExternalViewFocusListener;
    }

    public interface OnExternalViewFocusListener {
        void onTopExternalViewHasFocus();
    }

}
