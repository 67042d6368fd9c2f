/*
 * Shows the category tab's first-level categories as cards of their category names, built and
 * handled by LevelAdapter. A focused card, a clicked card, and UP or DOWN pressed on a card are
 * forwarded to the listeners set here, and are skipped while a listener is unset.
 */
package com.evmeto.tv.android.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evmeto.tv.android.bean.GamePartBean;

import java.util.List;

/** The category tab's first-level categories. */
public class FirstLevelAdapter2 extends LevelAdapter<GamePartBean> {

    public interface FirstLevelItemClickListener {
        void onItemFocused(View view, int position);

        void onItemSelected(int position);
    }

    public interface FirstLevelKeyListener {
        void onKey(int keyCode);
    }

    private FirstLevelItemClickListener clickListener;
    private FirstLevelKeyListener keyListener;

    public FirstLevelAdapter2(Fragment fragment, List<GamePartBean> parts) {
        super(fragment.getContext(), parts);
    }

    public void setOnItemClickListener(FirstLevelItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnKeyListener(FirstLevelKeyListener listener) {
        this.keyListener = listener;
    }

    @Override
    protected String text(int position) {
        return items.get(position).getCate_name();
    }

    @Override
    protected void onSelected(View view, int position) {
        if (clickListener != null) clickListener.onItemFocused(view, position);
    }

    @Override
    protected void onClicked(int position, GamePartBean item) {
        // A click reaches this after LevelAdapter has recorded the card as selected and asked for
        // it to be redrawn with orange text.
        if (clickListener != null) clickListener.onItemSelected(position);
    }

    @Override
    protected void onEdgeKey(int keyCode) {
        // Only DPAD_UP and DPAD_DOWN key-downs arrive here.
        if (keyListener != null) keyListener.onKey(keyCode);
    }
}
