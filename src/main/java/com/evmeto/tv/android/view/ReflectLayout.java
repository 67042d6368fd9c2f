/*
 * A RelativeLayout with no added behavior. Its three constructors only pass their arguments to the
 * matching RelativeLayout constructors, so it can be built from code or from XML.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ReflectLayout extends RelativeLayout {
    public ReflectLayout(Context context) {
        super(context);
    }

    public ReflectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReflectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
