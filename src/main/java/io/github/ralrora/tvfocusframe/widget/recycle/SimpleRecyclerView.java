/*
 * Sets up a RecyclerView the same way as FixedRecyclerView, with a GridRecyViewBring that supplies
 * child drawing order and handles bringChildToFront. Unlike that class, it leaves key handling
 * entirely to RecyclerView.
 */
package io.github.ralrora.tvfocusframe.widget.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.GridRecyViewBring;

public class SimpleRecyclerView extends RecyclerView {

    private static final String TAG = SimpleRecyclerView.class.getSimpleName();
    private Context mContext;
    private GridRecyViewBring mGridRecyViewBring;

    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Items take focus first; the list takes it only when no item can.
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
            // Returns the identity order i while the helper is unassigned.
            return mGridRecyViewBring != null ? mGridRecyViewBring.getChildDrawingOrder(SimpleRecyclerView.this, childCount, i) : i;
        }
    };

    @Override
    public void bringChildToFront(View child) {
        // Replaces ViewGroup's default reordering of the child list; the request goes only to the
        // helper and is dropped when it is null.
        if (mGridRecyViewBring != null)
            mGridRecyViewBring.bringChildToFront(this, child);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key overrides only call super, so arrow presses follow RecyclerView's normal focus
        // rules and nothing here keeps focus inside the list at its edges.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
