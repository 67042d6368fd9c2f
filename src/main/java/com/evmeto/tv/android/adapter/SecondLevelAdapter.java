/*
 * Supplies the base LevelAdapter with second-level categories and labels each one with its tag
 * name. The focus, click and edge-key events these overrides receive go to two optional listeners.
 * The item listener gets only the position on click, and the nav listener gets the key code.
 */
package com.evmeto.tv.android.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evmeto.tv.android.bean.GamePartTwoLevelBean;

import java.util.List;

/** The live tab's second-level categories of the first-level one chosen. */
public class SecondLevelAdapter extends LevelAdapter<GamePartTwoLevelBean> {

    public interface SecondLevelItemListener {
        void onItemFocused(View v, int pos);

        void onItemClicked(int pos);
    }

    public interface SecondLevelNavListener {
        void onEdgeKey(int keyCode);
    }

    private SecondLevelItemListener itemListener;
    private SecondLevelNavListener navListener;

    public SecondLevelAdapter(Fragment fragment, List<GamePartTwoLevelBean> parts) {
        // Only the fragment's context is kept, and it is null if the fragment is not attached.
        super(fragment.getContext(), parts);
    }

    public void setItemListener(SecondLevelItemListener listener) {
        this.itemListener = listener;
    }

    public void setNavListener(SecondLevelNavListener listener) {
        this.navListener = listener;
    }

    @Override
    protected String text(int position) {
        return items.get(position).getTag_name();
    }

    @Override
    protected void onSelected(View view, int position) {
        if (itemListener != null) itemListener.onItemFocused(view, position);
    }

    @Override
    protected void onClicked(int position, GamePartTwoLevelBean item) {
        // The item is dropped, so the listener has only the position to look it up with.
        if (itemListener != null) itemListener.onItemClicked(position);
    }

    @Override
    protected void onEdgeKey(int keyCode) {
        // keyCode is passed through unchanged.
        if (navListener != null) navListener.onEdgeKey(keyCode);
    }
}
