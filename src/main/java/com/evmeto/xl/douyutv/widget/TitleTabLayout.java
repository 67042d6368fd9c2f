/*
 * Shows a focusable category tab that colors itself when selected and broadcasts each of its focus
 * changes on the app's RxBus. Every focus gain or loss posts a StateToggle whose enabled flag
 * equals the new focus state, so subscribers learn whether this tab holds focus. Selection and
 * focus are independent here, and only setSelected changes the colors.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

import app.bus.RxBusHolder;
import app.state.StateToggle;

import com.evmeto.xl.douyutv.utils.HtmlUtils;

public class TitleTabLayout extends FrameLayout {

    private TextView titleView;
    private FrameLayout backgroundView;

    public TitleTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public TitleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        context.getResources();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.leanback_categorytablist, this);
        titleView = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);
        backgroundView = (FrameLayout) findViewById(R.id.tab_bg);
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        StateToggle st =new StateToggle();
        st.setEnabled(gainFocus);
        // The event is posted on loss as well as on gain, so a subscriber sees enabled false when
        // focus leaves. When focus moves from one tab to another, the old tab's false arrives
        // before the new tab's true.
        RxBusHolder.getBus().post(st);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // A selected tab gets the highlight text color on a dark background strip.
            titleView.setTextColor(Color.parseColor("#ea9438"));
            backgroundView.setBackgroundColor(Color.parseColor("#26242b"));
        } else {
            titleView.setTextColor(Color.WHITE);
            // An unselected tab uses white text on a fully transparent background.
            backgroundView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void setTitle(String ti) {
        if (titleView != null){
            titleView.setText(HtmlUtils.stripHtml(ti));
        }
    }
}
