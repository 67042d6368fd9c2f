/*
 * Inflates the user-history title layout into this RelativeLayout when it is built, and keeps the
 * container itself from taking focus, so it works only as a static header; the attach and detach
 * overrides just call the superclass.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evmeto.xl.douyutv.R;

public class FocusRelativeLayout2 extends RelativeLayout {
    public FocusRelativeLayout2(Context context) {
        this(context, null);
    }

    public FocusRelativeLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusRelativeLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context.getResources();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root adds the inflated views directly as children of this layout.
        inflater.inflate(R.layout.view_user_history_title, this);
        this.setFocusable(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
