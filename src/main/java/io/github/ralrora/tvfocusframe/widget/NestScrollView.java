/*
 * A vertical scroll view that filters D-pad presses before normal scrolling. Left is always
 * swallowed and reported to an OnExtViewFocusListener, and right is always swallowed. Up or down
 * are swallowed only when the content is already at the top or bottom edge. The edge checks read
 * the scroll offset and the first child's measured height, and presses that are not swallowed
 * reach ScrollView's own key handling through dispatchKeyEvent.
 */
package io.github.ralrora.tvfocusframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import io.github.ralrora.tvfocusframe.widget.recycle.OnExtViewFocusListener;

/**
 * 自定义NestScrollView实现滚动事件控制
 */
public class NestScrollView extends ScrollView {
    private static final String TAG = NestScrollView.class.getSimpleName();

    private OnExtViewFocusListener mOnExtViewFocusListener;


    public NestScrollView(Context context) {
        this(context, null);
    }

    public NestScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setOnExtViewFocusListener(OnExtViewFocusListener onExtViewFocusListener) {
        this.mOnExtViewFocusListener = onExtViewFocusListener;
    }

    /**
     * 判断是否滚动到顶部
     */
    public boolean isScrollToTop() {
        // Only the scroll offset decides the answer; the child's top and screen location are read
        // for logging only.
        boolean isScrollToTop = true;
        View childAt = this.getChildAt(0);
        Log.d(TAG, "childAt:" + childAt);
        // With no child there is nothing to scroll, and the method reports false.
        if (childAt == null) {
            return false;
        } else {
            Log.d(TAG, "childAt.getHeight():" + childAt.getHeight());
            int top = childAt.getTop();
            Log.d(TAG, "top:" + top);

            int[] arrayOfInt = new int[2];
            childAt.getLocationOnScreen(arrayOfInt);
            int currentY = arrayOfInt[1];
            Log.d(TAG, "currentY:" + currentY);

            if (this.getScrollY() == 0) {
                isScrollToTop = true;
            } else {
                isScrollToTop = false;
            }
        }
        return isScrollToTop;
    }

    /**
     * 判断是否滚动到底部
     */
    public boolean isScrollToBottom() {
        // Without a child this stays false.
        boolean isScrollToBottom = false;
        View childAt = this.getChildAt(0);
        Log.d(TAG, "childAt:" + childAt);
        if (childAt != null) {
            Log.d(TAG, "getScrollY():" + this.getScrollY());
            Log.d(TAG, "getHeight():" + this.getHeight());
            Log.d(TAG, "childAt.getMeasuredHeight():" + childAt.getMeasuredHeight());
            // The bottom is reached when the visible window covers the child's end. For example, a
            // child height of 1500, scrollY of 500 and view height of 1000 gives 1500 <= 1500,
            // which is true. A child shorter than the view counts as the bottom at once.
            if (childAt.getMeasuredHeight() <= this.getScrollY() + this.getHeight()) {
                isScrollToBottom = true;
            } else {
                isScrollToBottom = false;
            }
        }
        return isScrollToBottom;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Claims vertical scrollability in both directions, whatever the content size.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Never claims horizontal scrollability.
        return false;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Presses and releases pass through this view's onKeyDown and onKeyUp first; only
        // unconsumed events reach the ScrollView dispatch that performs arrow-key scrolling.
        boolean isFinish = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                isFinish = onKeyDown(event.getKeyCode(), event);
                if (isFinish) return true;
                break;

            case KeyEvent.ACTION_UP:
                isFinish = onKeyUp(event.getKeyCode(), event);
                if (isFinish) return true;
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return super.executeKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        Log.w(TAG, "============== onKeyDown ==============");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mOnExtViewFocusListener != null) {
                    mOnExtViewFocusListener.onExtLeftViewHasFocus(keyCode, event);
                }
                consumed = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Swallowed with no callback, so right presses never move focus out of this view.
                consumed = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // At the top or bottom edge the press is swallowed, so focus does not leave the
                // view vertically; otherwise the scroll view handles it.
                if (isScrollToTop()) {
                    consumed = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isScrollToBottom()) {
                    consumed = true;
                }
                break;
        }
        Log.w(TAG, "intercept:" + consumed);
        if (consumed) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
