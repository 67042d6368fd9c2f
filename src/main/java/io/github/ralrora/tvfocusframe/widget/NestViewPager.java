/*
 * A ViewPager whose key-driven page changes can be turned off with a flag. executeKeyEvent checks
 * the flag before paging on left, right and Tab presses, and it also withholds ViewPager's own key
 * handling while the flag is off. The dispatchKeyEvent and onKeyDown overrides only log and
 * delegate.
 */
package io.github.ralrora.tvfocusframe.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

/**
 * @description: ViewPager whose key paging can be switched off
 *
 */
public class NestViewPager extends ViewPager {
	private static final String TAG = NestViewPager.class.getSimpleName();
	
	/**
	 * True by default; false stops the arrow and Tab keys from changing the page.
	 */
	private boolean canmove = true;

	public NestViewPager(Context context) {
		super(context);
	}

	public NestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isCanmove() {
		return canmove;
	}

	public void setCanmove(boolean canmove) {
		this.canmove = canmove;
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.i(TAG, "dispatchKeyEvent: ");
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		Log.i(TAG, "executeKeyEvent: ");
		boolean handled = false;
        // Only presses are acted on; releases fall through to the final return.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (isCanmove()){
                        handled = arrowScroll(View.FOCUS_LEFT);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isCanmove()){
                        handled = arrowScroll(View.FOCUS_RIGHT);
                    }
                    break;
                case KeyEvent.KEYCODE_TAB:
                	if (isCanmove()){
                        // hasNoModifiers and hasModifiers need API 11, so below that Tab does
                        // nothing here. Plain Tab moves forward, Shift+Tab moves backward, and
                        // other modifiers do nothing.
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
        // An event handled here skips ViewPager's own key handling. Any event left unhandled is
        // still passed to it while paging is switched on.
        return handled || (isCanmove() && super.executeKeyEvent(event));
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs; paging decisions happen in executeKeyEvent.
		Log.i(TAG, "onKeyDown: ");
		return super.onKeyDown(keyCode, event);
	}

	

}
