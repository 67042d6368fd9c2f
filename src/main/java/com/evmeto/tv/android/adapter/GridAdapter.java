/*
 * Shows the category tab's second-level categories as CardAdapter cards labelled with their tag
 * names, and forwards focus and clicks to listeners. It also adds a key listener to every card.
 * Pressing UP on a card in the first row calls the edge listener and consumes the key, so the page
 * can move focus out of the grid.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.evmeto.tv.android.bean.GamePartTwoLevelBean;

import java.util.List;

/** The category tab's grid of second-level categories; UP on its first row leaves it. */
public class GridAdapter extends CardAdapter<GamePartTwoLevelBean> {

    public interface GridItemClickListener {
        void onItemClick(int position, GamePartTwoLevelBean value);
    }

    public interface GridItemFocusListener {
        void onItemFocused(View v, int position);
    }

    public interface GridEdgeListener {
        void onEdgeReached();
    }

    private GridItemClickListener clickListener;
    private GridItemFocusListener focusListener;
    private GridEdgeListener edgeListener;

    public GridAdapter(Context context, List<GamePartTwoLevelBean> parts) {
        super(context, parts);
    }

    public void setOnItemClickListener(GridItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemFocusListener(GridItemFocusListener listener) {
        this.focusListener = listener;
    }

    public void setOnEdgeListener(GridEdgeListener listener) {
        this.edgeListener = listener;
    }

    @Override
    protected String text(int position) {
        return items.get(position).getTag_name();
    }

    @Override
    protected void onSelected(View view, int position) {
        if (focusListener != null) focusListener.onItemFocused(view, position);
    }

    @Override
    protected void onClicked(int position, GamePartTwoLevelBean item) {
        if (clickListener != null) clickListener.onItemClick(position, item);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        // The base bind sets the text and the click and focus listeners first; the key listener
        // added after it does not replace them.
        super.onBindViewHolder(holder, position);
        holder.card.setOnKeyListener((v, keyCode, event) -> {
            RecyclerView.LayoutManager layout = v.getParent() instanceof RecyclerView ? ((RecyclerView) v.getParent()).getLayoutManager() : null;
            // The span count is read on every key press, so a change in the number of columns
            // takes effect at once; with no GridLayoutManager the grid counts as one column, and
            // only position 0 is in the first row.
            int columns = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
            // With 4 columns, positions 0 to 3 form the first row: UP on position 2 calls
            // onEdgeReached, while UP on position 5 returns false and leaves the move to the
            // normal focus search.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && holder.getAdapterPosition() < columns && edgeListener != null) {
                edgeListener.onEdgeReached();
                return true;
            }
            return false;
        });
    }
}
