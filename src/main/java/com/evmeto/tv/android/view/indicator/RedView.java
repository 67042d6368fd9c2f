/*
 * A plain View subclass whose three constructors chain down to View's own, and whose setVisibility
 * only passes the value on to View, adding no drawing or state.
 */
package com.evmeto.tv.android.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示小红点
 */
public class RedView extends View {

    public RedView(Context context) {
        this(context, null);
    }

    public RedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
