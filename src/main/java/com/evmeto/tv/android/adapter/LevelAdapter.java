package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.List;

/**
 * A row of category cards of the home pages: OK on a card selects it (its text turns orange),
 * and UP or DOWN on a card leaves the row, as its page decides.
 */
abstract class LevelAdapter<T> extends CardAdapter<T> {

    private int selected = -1;

    LevelAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void setSelected(int position, boolean isSelected) {
        int old = selected;
        selected = isSelected ? position : (position == selected ? -1 : selected);
        if (old >= 0 && old != selected) {
            notifyItemChanged(old);
        }
    }

    /** UP or DOWN was pressed on a card. */
    protected abstract void onEdgeKey(int keyCode);

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80));
        holder.card.setPadding(32, 0, 32, 0);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.card.setTextColor(position == selected ? 0xFFFF7700 : 0xFFFFFFFF);
        holder.card.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                setSelected(at, true);
                notifyItemChanged(at);
                onClicked(at, item(at));
            }
        });
        holder.card.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                onEdgeKey(keyCode);
                return true;
            }
            return false;
        });
    }
}
