/*
 * Sets up a RecyclerView for D-pad focus, with items taking focus before the list. Drawing order
 * and bringChildToFront are both handed to a GridRecyViewBring built around this list. Key events
 * pass through onKeyDown before normal dispatch, where a FocusFinder search inside the list
 * decides whether a left or right press is swallowed.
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
import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.GridRecyViewBring;

public class FixedRecyclerView extends RecyclerView {

    private static final String TAG = FixedRecyclerView.class.getSimpleName();
    private Context mContext;
    private GridRecyViewBring mGridRecyViewBring;

    public FixedRecyclerView(Context context) {
        this(context, null);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The list itself takes focus only when none of its items can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);

        setChildrenDrawingOrderEnabled(true);
        setChildDrawingOrderCallback(mChildDrawingOrderCallback);

        mGridRecyViewBring = new GridRecyViewBring(this);

    }

    private ChildDrawingOrderCallback mChildDrawingOrderCallback = new ChildDrawingOrderCallback() {
        @Override
        public int onGetChildDrawingOrder(int childCount, int i) {
            Log.d(TAG, "childCount:" + childCount);
            Log.d(TAG, "i:" + i);
            // Until the helper is assigned, the identity order i is returned, so children draw in
            // index order.
            return mGridRecyViewBring != null ? mGridRecyViewBring.getChildDrawingOrder(FixedRecyclerView.this, childCount, i) : i;
        }
    };

    @Override
    public void bringChildToFront(View child) {
        // Replaces ViewGroup's default, which moves the child to the end of the child list; here
        // the request goes only to the helper and is dropped when it is null.
        if (mGridRecyViewBring != null)
            mGridRecyViewBring.bringChildToFront(this, child);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "++++++++++++++ dispatchKeyEvent ++++++++++++++");
        Log.d(TAG, "event:" + event);
        // Down and up events first go through this class's onKeyDown and onKeyUp; only when those
        // return false does normal dispatch to the focused child run.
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
        // Keys other than the four arrows leave direction at -1, so no search runs and the key
        // falls through to super.onKeyDown.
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
        View currentFocused = getFocusedChild();
        View newFocused = null;
        if (direction != -1) {
            // The search stays inside this list and starts from the direct child holding focus;
            // null means no item lies that way.
            newFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        }
        // Consume left/right presses at the edges so focus does not leave the list
        switch (direction) {
            // Example: right on the last item of a row finds no target, so result becomes true and
            // the press ends here; up and down are never consumed.
            case FOCUS_LEFT:
                if (newFocused == null)
                    result = true;
                break;
            case FOCUS_RIGHT:
                // Right is also consumed when FocusHelper's isLastChild check is true for the
                // focused child, even if a target was found.
                if (newFocused == null || FocusHelper.getInstance().isLastChild(this, currentFocused))
                    result = true;
                break;
        }
        Log.d(TAG, "result:" + result);
        return result ? true : super.onKeyDown(keyCode, event);
    }

}
