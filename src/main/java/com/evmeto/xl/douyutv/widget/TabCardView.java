/*
 * A focusable card for a tab row that inflates view_tab_card into itself and shows one title.
 * Descendant focus is blocked, so key navigation lands on the card as a whole and never on the
 * title inside it. tabLevel is a plain integer that starts at 1; callers set and read it, and
 * nothing in this class acts on it.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.xl.douyutv.R;

public class TabCardView extends FrameLayout {
    private final TextView titleView;
    private int tabLevel = 1;

    public TabCardView(Context context) {
        this(context, null);
    }

    public TabCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tab_card, this, true);

        // May be null if the inflated layout lacks the title id, which is why setTitle checks it.
        titleView = (TextView) findViewById(R.id.title);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);

        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // With clipping off, children may draw past this card's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Tells the renderer no offscreen layer is needed when alpha is applied.
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Set a title
     */
    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public int getTabLevel() {
        return tabLevel;
    }

    public void setTabLevel(int type) {
        this.tabLevel = type;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
