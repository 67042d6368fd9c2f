package com.evmeto.tv.android.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The home screen's row of tabs: recommended, live, followed, categories (page indices 0 to 3).
 * The current tab is the one last focused or selected; it shows orange while the row holds the
 * focus and white once the focus has gone down into its page. RIGHT on the last tab goes to the
 * view set with setRightExternalFocusViewId, and BACK on a tab other than the first tells the
 * red-view listener. A tab can carry a red dot (a page's "there is more to see" tip).
 */
public class TabIndicator extends LinearLayout {

    private static final String[] TITLES = {"推荐", "直播", "关注", "分类"};
    private static final int COLOR_FOCUSED = 0xFFFF7700;
    private static final int COLOR_CURRENT = Color.WHITE;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final String RED_DOT = " \u25CF";

    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }

    public interface OnTabClickListener {
        void onTabSelected(int index);
    }

    public interface OnTabFocusChangeListener {
        boolean onTabFocusChanged(int index, boolean hasFocus);
    }

    public interface OnTabRedViewBackKeyListener {
        void onTabRedViewBack(int preIndex);
    }

    private final TextView[] tabs = new TextView[TITLES.length];
    private final int[] ids = new int[TITLES.length];
    private final boolean[] redDots = new boolean[TITLES.length];
    private int currentIndex;
    private OnTabChangeListener changeListener;
    private OnTabClickListener clickListener;
    private OnTabFocusChangeListener focusChangeListener;
    private OnTabRedViewBackKeyListener redViewBackKeyListener;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            ids[i] = View.generateViewId();
            tab.setId(ids[i]);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tab.setPadding(24, 8, 24, 8);
            tab.setFocusable(true);
            tab.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && currentIndex != index) {
                    currentIndex = index;
                    if (changeListener != null) {
                        changeListener.onTabSelected(index);
                    }
                }
                refresh();
                if (focusChangeListener != null) {
                    focusChangeListener.onTabFocusChanged(index, hasFocus);
                }
            });
            tab.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onTabSelected(index);
                }
            });
            tab.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && index != 0 && redViewBackKeyListener != null) {
                    redViewBackKeyListener.onTabRedViewBack(index);
                    return true;
                }
                return false;
            });
            tabs[i] = tab;
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        tabs[0].setNextFocusLeftId(ids[0]);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(tabs[i].hasFocus() ? COLOR_FOCUSED : i == currentIndex ? COLOR_CURRENT : COLOR_NORMAL);
            android.text.SpannableString title = new android.text.SpannableString(redDots[i] ? TITLES[i] + RED_DOT : TITLES[i]);
            title.setSpan(new android.text.style.ForegroundColorSpan(Color.RED), TITLES[i].length(), title.length(), 0);
            tabs[i].setText(title);
        }
    }

    public int[] getIds() {
        return ids;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        if (index >= 0 && index < tabs.length) {
            currentIndex = index;
            refresh();
        }
    }

    /** Focus onto the current tab. */
    public void takeFocus() {
        focusTab(currentIndex);
    }

    public void focusTab(int index) {
        setCurrentIndex(index);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        tabs[currentIndex].requestFocus();
    }

    /** The row stops taking the focus, which went down into the page. */
    public void leaveFocus() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        refresh();
    }

    /** Shows or hides the red dot of the tab at index. */
    public void setRedPointVisible(int index, boolean visible) {
        if (index >= 0 && index < tabs.length) {
            redDots[index] = visible;
            refresh();
        }
    }

    public void setRedDotVisible(int index, boolean visible) {
        setRedPointVisible(index, visible);
    }

    public void setTabRedDot(int index, boolean visible) {
        setRedPointVisible(index, visible);
    }

    /** The red dot on the current tab. */
    public void showRedPoint() {
        setRedPointVisible(currentIndex, true);
    }

    public void showRedDot() {
        showRedPoint();
    }

    public void setRightExternalFocusViewId(int id) {
        tabs[tabs.length - 1].setNextFocusRightId(id);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnTabFocusChangeListener(OnTabFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setOnTabRedViewBackKeyListener(OnTabRedViewBackKeyListener listener) {
        this.redViewBackKeyListener = listener;
    }
}
