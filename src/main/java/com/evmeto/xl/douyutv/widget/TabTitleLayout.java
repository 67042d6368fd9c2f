/*
 * Holds one title text and an integer tab level, which defaults to 1, in a focusable tab. The
 * level is only stored and returned here. The focus and selection overrides add nothing to the
 * base View behavior, so this class's code changes nothing visible on focus or selection.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.xl.douyutv.R;

public class TabTitleLayout extends FrameLayout {

    private final TextView title;
    private int tabLevel = 1;

    public TabTitleLayout(Context context) {
        this(context, null);
    }

    public TabTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.title_tab, this, true);
        title = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Layout mode 1 is ViewGroup's optical-bounds mode, so children are placed by their
        // optical insets rather than by their raw bounds.
        setLayoutMode(1);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Turning off clipping lets children draw past the tab's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);


    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setTitle(String ti) {
        if (title != null){
            title.setText(ti);
        }
    }

    public int getTabLevel() {
        return tabLevel;
    }

    public void setTabLevel(int level) {
        this.tabLevel = level;
    }
}
