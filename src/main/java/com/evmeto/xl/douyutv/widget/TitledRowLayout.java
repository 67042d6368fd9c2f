/*
 * Builds a vertical section from a title text above a leanback HorizontalGridView, both inflated
 * from frame_recommend. Callers fill the grid through getGridView and label the section with
 * setTitle.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import com.evmeto.xl.douyutv.R;

public class TitledRowLayout extends LinearLayout {


    private TextView title;
    private HorizontalGridView gridView;


    public TitledRowLayout(Context context) {
        this(context, null);
    }

    public TitledRowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TitledRowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.frame_recommend, this);
        title = (TextView) findViewById(R.id.tv_name);
        gridView = (HorizontalGridView) findViewById(R.id.contentList);

        // Clipping is off so children can draw past the row's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Mode 1 is ViewGroup's optical-bounds layout mode.
        setLayoutMode(1);
        // FOCUS_SCROLL_ITEM scrolls only as far as needed to keep the focused item visible.
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        setOrientation(LinearLayout.VERTICAL);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }

    public void setTitle(String titles) {
        // Appending an empty string turns a null argument into the text "null" instead of passing
        // null to setText.
        title.setText(titles + "");
    }


}
