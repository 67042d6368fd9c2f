/*
 * A TabWidget subclass that adds no behavior; both constructors just pass their arguments through.
 */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

public class OpenTabWidget extends TabWidget {

    public OpenTabWidget(Context context) {
        super(context);
    }

    public OpenTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
