/*
 * RelativeLayout that plays one animation when it gains focus and another when it loses it. Both
 * are loaded from resource ids on first use and reused afterwards.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class FocusRelativeLayout extends RelativeLayout {
    private Animation focusOutAnimation;
    private Animation focusInAnimation;

    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startFocusOutAnimation() {
        if (focusOutAnimation == null) {
            // The loaded Animation is kept in its field, so later focus changes restart the same
            // instance instead of loading it again.
            focusOutAnimation = AnimationUtils.loadAnimation(getContext(), 2130771985);
        }
        startAnimation(focusOutAnimation);
    }

    private void startFocusInAnimation() {
        if (focusInAnimation == null) {
            focusInAnimation = AnimationUtils.loadAnimation(getContext(), 2130771984);
        }
        startAnimation(focusInAnimation);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // On gaining focus the whole view tree is invalidated before the focus-in animation
        // starts; losing focus only starts the focus-out animation.
        if (gainFocus) {
            getRootView().invalidate();
            startFocusInAnimation();
        }else{
            startFocusOutAnimation();
        }
    }
}
