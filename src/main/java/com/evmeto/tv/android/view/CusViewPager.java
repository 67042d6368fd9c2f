/*
 * A ViewPager whose D-pad left/right and Tab page changes can be switched off through canMove.
 * executeKeyEvent overrides the base key handling, so only these three keys, on key-down, are
 * turned into page moves, and every other key returns false.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CusViewPager extends ViewPager {
    /**
     * Defaults to true, so paging by keys works until setCanmove(false) is called.
     */
    private boolean canMove = true;
    public boolean getCanMove(){
        return canMove;
    }

    public void setCanmove(boolean canMove){
        this.canMove = canMove;
    }

    public CusViewPager(Context context) {
        super(context);
    }

    public CusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Stays false when canMove is false, so the key is reported as unhandled and can go on to
        // other handlers.
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(getCanMove())
                        handled = arrowScroll(FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(getCanMove())
                        handled = arrowScroll(FOCUS_RIGHT);
                    break;
                case KeyEvent.KEYCODE_TAB:
                    if(getCanMove()) {
                        // hasNoModifiers and hasModifiers need API 11, so on older releases Tab is
                        // left unhandled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if (event.hasNoModifiers()) {
                                handled = arrowScroll(FOCUS_FORWARD);
                            } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                                handled = arrowScroll(FOCUS_BACKWARD);
                            }
                        }
                    }
                    break;
            }
        }
        return handled;
    }
}
