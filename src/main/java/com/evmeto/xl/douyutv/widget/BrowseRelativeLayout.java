/*
 * RelativeLayout that passes unhandled key events to an extra listener. Each event goes through
 * the normal dispatch first. Only when neither the children nor the layout consumed it is the
 * listener called, with the root view, the key code and the event. The listener's return value
 * then becomes the dispatch result.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class BrowseRelativeLayout extends RelativeLayout {

    private OnKeyListener onDispatchKeyListener;

    public BrowseRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = super.dispatchKeyEvent(event);
        if (onDispatchKeyListener != null && !result) {
            return onDispatchKeyListener.onKey(getRootView(), event.getKeyCode(), event);
        }
        return result;
    }

    public void setOnDispatchKeyListener(OnKeyListener onDispatchKeyListener) {
        this.onDispatchKeyListener = onDispatchKeyListener;
    }
}
