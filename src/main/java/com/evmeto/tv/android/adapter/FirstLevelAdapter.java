/*
 * Shows each first-level category as a card with its category name. LevelAdapter builds and
 * handles the cards, and this class passes focus, click and UP/DOWN key events on to two optional
 * listeners.
 */
package com.evmeto.tv.android.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evmeto.tv.android.bean.GamePartBean;

import java.util.List;

/** The live tab's first-level categories. */
public class FirstLevelAdapter extends LevelAdapter<GamePartBean> {

    public interface FirstLevelItemListener {
        void onItemFocused(View v, int pos);

        void onItemClicked(int pos);
    }

    public interface FirstLevelNavListener {
        void onEdgeKey(int keyCode);
    }

    private FirstLevelItemListener itemListener;
    private FirstLevelNavListener navListener;

    public FirstLevelAdapter(Fragment fragment, List<GamePartBean> parts) {
        // Only the fragment's context is kept, read once here.
        super(fragment.getContext(), parts);
    }

    public void setItemListener(FirstLevelItemListener listener) {
        this.itemListener = listener;
    }

    public void setNavListener(FirstLevelNavListener listener) {
        this.navListener = listener;
    }

    @Override
    protected String text(int position) {
        return items.get(position).getCate_name();
    }

    @Override
    protected void onSelected(View view, int position) {
        if (itemListener != null) itemListener.onItemFocused(view, position);
    }

    @Override
    protected void onClicked(int position, GamePartBean item) {
        // LevelAdapter has already recorded this position as selected before this runs; the
        // listener gets only the position.
        if (itemListener != null) itemListener.onItemClicked(position);
    }

    @Override
    protected void onEdgeKey(int keyCode) {
        // keyCode is only DPAD_UP or DPAD_DOWN, because LevelAdapter filters key-downs to those
        // two.
        if (navListener != null) navListener.onEdgeKey(keyCode);
    }
}
