/*
 * A row of search tabs that collects the visible SearchTabButton children of its inflated layout
 * and turns their view-based callbacks into index-based ones for its own listeners. Two indices
 * are kept apart. currentIndex follows whichever tab was last focused or clicked. selectedIndex
 * only decides which tab shows its icon and changes only through setTabSelected. Indices count
 * visible tabs only.
 */
package com.evmeto.tv.android.view.searchindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.tv.android.R;

import java.util.ArrayList;

public class SearchTabIndicator extends LinearLayout implements SearchTabButton.OnTabButtonChangeListener,
        SearchTabButton.OnTabButtonClickListener, SearchTabButton.OnTabButtonFocusChangeListener {

    /**
     * This holds only the tabs that were not GONE at inflation time. Later visibility changes are
     * not reflected here.
     */
    private ArrayList<SearchTabButton> tabs = new ArrayList<>();

    private int currentIndex = 0;
    private int selectedIndex = 0;

    private OnTabChangeListener changeListener;
    private OnTabClickListener clickListener;
    private OnTabFocusChangeListener focusChangeListener;

    public interface OnTabChangeListener {
        void onTabChange(int tab);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int tab);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnTabFocusChangeListener {
        boolean onTabFocusChange(int tab,boolean hasFocus);
    }

    public void setOnTabFocusChangeListener(OnTabFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public SearchTabIndicator(Context context) {
        this(context, null);
    }

    public SearchTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View componentView = LayoutInflater.from(context).inflate(R.layout.view_indicator_search, this);

        int[] tabIds = new int[]{R.id.indicator_tab1, R.id.indicator_tab2, R.id.indicator_tab3};

        for (int resouceId : tabIds) {
            SearchTabButton tabButton = (SearchTabButton) componentView.findViewById(resouceId);
            tabButton.setOnTabButtonChangeListener(this);
            tabButton.setOnTabButtonClickListener(this);
            tabButton.setOnTabButtonFocusChangeListener(this);

            // Listeners are attached to every button found, but a GONE button is left out of tabs,
            // so its events match no index. Example: if indicator_tab2 is GONE, indicator_tab3
            // becomes index 1 and getVisibleChildCount returns 2.
            if(tabButton.getVisibility() != View.GONE){
                tabs.add(tabButton);
            }
        }
    }

    public int getVisibleChildCount() {
        return tabs.size();
    }

    /**
     * There is no bounds check. An index outside 0 to getVisibleChildCount() minus 1 throws from
     * the list.
     */
    public void requestTabFocus(int index) {
        tabs.get(index).requestFocus();
    }

    public void setTabSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        for (int i = 0; i < tabs.size(); i++) {
            if (selectedIndex == i) {
                tabs.get(i).showIcon();
            } else {
                tabs.get(i).hideIcon();
            }
        }
    }

    /**
     * This re-applies the stored selectedIndex to the icons. If selectedIndex is not a valid tab
     * index, every icon is hidden.
     */
    public void updateTabSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            if (selectedIndex == i) {
                tabs.get(i).showIcon();
            } else {
                tabs.get(i).hideIcon();
            }
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * setCurrentIndex accepts any value. Here only the upper bound is checked, and the method
     * returns false when currentIndex is not below the tab count.
     */
    public boolean requestCurrentFocus() {
        if (currentIndex < tabs.size()) {
            return tabs.get(currentIndex).requestFocus();
        } else {
            return false;
        }
    }

    @Override
    public void onTabClick(View v) {
        for (int i = 0; i < tabs.size(); i++) {
            if (v == tabs.get(i)) {
                setCurrentIndex(i);
                if(clickListener != null){
                    clickListener.onTabClick(i);
                }
            }
        }
    }

    @Override
    public void onTabChange(View v) {
        for (int i = 0; i < tabs.size(); i++) {
            if (v == tabs.get(i)) {
                setCurrentIndex(i);
                if(changeListener != null){
                    changeListener.onTabChange(i);
                }
            }
        }
    }

    /**
     * This runs both when a tab gains focus and when it loses focus, so currentIndex is also set
     * to a tab that has just lost focus. When a tab gains focus, this follows onTabChange for the
     * same tab. The listener's boolean result is not read.
     */
    @Override
    public void onTabFocusChange(View v, boolean hasFocus) {
        for (int i = 0; i < tabs.size(); i++) {
            if (v == tabs.get(i)) {
                setCurrentIndex(i);
                if(focusChangeListener != null){
                    focusChangeListener.onTabFocusChange(i,hasFocus);
                }
            }
        }
    }
}
