/*
 * Keeps directional focus inside a relative layout. Each D-pad press is checked with FocusFinder
 * against this layout's own descendants. When no target exists in that direction, the press is
 * swallowed and an OnExtViewFocusListener, if set, is told which edge was hit. The owner reacts to
 * those edge callbacks, while presses that do find a target go on to the normal key handling.
 */
package io.github.ralrora.tvfocusframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import io.github.ralrora.tvfocusframe.widget.recycle.OnExtViewFocusListener;

/**
 * @description: 容器View
 *
 */
public class NestRelativeLayout extends RelativeLayout {
    private static final String TAG = NestRelativeLayout.class.getSimpleName();

    /**
     * Optional; when it is null, edge presses are still swallowed but nobody is notified.
     */
    private OnExtViewFocusListener mOnExtViewFocusListener;


    /**
     * All constructors funnel into the three-argument one, which runs init after the superclass is
     * built.
     */
    public NestRelativeLayout(Context context) {
        this(context, null);
    }

    public NestRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setOnExtViewFocusListener(OnExtViewFocusListener onExtViewFocusListener) {
        this.mOnExtViewFocusListener = onExtViewFocusListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key presses and releases go to this view's own onKeyDown and onKeyUp before the normal
        // dispatch. A true result stops the event there, so children never see an intercepted
        // press.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "============== onKeyDown ==============");
        boolean consumed = false;
        // Stays -1 for any key other than the four arrows, which skips both the search and the
        // interception below.
        int direction = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
        }
        Log.d(TAG, "direction:" + direction);
        // The search is bounded by this layout, so a target outside it counts as no target.
        View currentFocus = findFocus();
        View focusSearch = null;
        if (direction != -1) {
            FocusFinder focusFinder = FocusFinder.getInstance();
            Log.d(TAG, "findFocus():" + currentFocus);
            focusSearch = focusFinder.findNextFocus(this, currentFocus, direction);
        }
        //1.处理拦截逻辑  2.处理动作
        switch (direction) {
            case View.FOCUS_LEFT:
                if (focusSearch == null) {//无后续焦点,向左拦截
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtLeftViewHasFocus(keyCode, event);
                    }
                    consumed = true;
                }
                break;

            case View.FOCUS_RIGHT:
                if (focusSearch == null) {//无后续焦点,向右拦截
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtRightViewHasFocus(keyCode, event);
                    }
                    consumed = true;
                }
                break;

            case View.FOCUS_UP:
                if (focusSearch == null) {//无后续焦点,向上拦截
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtTopViewHasFocus(keyCode, event);
                    }
                    consumed = true;
                }
                break;

            case View.FOCUS_DOWN:
                if (focusSearch == null) {//无后续焦点,向下拦截
                    if (mOnExtViewFocusListener != null) {
                        mOnExtViewFocusListener.onExtBottomViewHasFocus(keyCode, event);
                    }
                    consumed = true;
                }
                break;
        }
        Log.w(TAG, "intercept:" + consumed);
        // Unconsumed presses, including those where a target was found, fall back to
        // RelativeLayout's handling and then to the normal dispatch.
        if (consumed) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
