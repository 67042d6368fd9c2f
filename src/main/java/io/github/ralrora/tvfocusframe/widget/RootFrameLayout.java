/*
 * A frame layout that can confine focus searches to itself. While the flag is true, focusSearch
 * looks only among this layout's descendants, so focus stays inside it. When the flag is false,
 * the search is handed up as usual.
 */
package io.github.ralrora.tvfocusframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.FrameLayout;

/**
 * @description: Root Layout
 *
 */
public class RootFrameLayout extends FrameLayout {
    private static final String TAG = "RootFrameLayout";

    private boolean hasNextFocus = true;


    public RootFrameLayout(Context context) {
        super(context);
    }

    public RootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View focusSearch(View focused, int direction) {
        if (hasNextFocus) {
            // Returns null when no descendant lies in that direction, so focus does not move.
            return FocusFinder.getInstance().findNextFocus(this, focused, direction);
        } else {
            return super.focusSearch(focused, direction);
        }
    }

    public void setIsRoot(boolean hasNextFocus) {
        this.hasNextFocus = hasNextFocus;
    }
}
