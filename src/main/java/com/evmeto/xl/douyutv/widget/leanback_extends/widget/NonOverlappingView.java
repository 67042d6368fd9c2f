/*
 * A plain View that reports no overlapping rendering, so the framework can apply alpha without an
 * offscreen layer.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NonOverlappingView extends View {

    public NonOverlappingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
