package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The older Java app's lists of cards: one focusable text card per item, highlighted while focused;
 * a focused card and a clicked card are handed to the subclass with their position.
 */
abstract class CardAdapter<T> extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView card;

        CardHolder(TextView card) {
            super(card);
            this.card = card;
        }
    }

    protected final Context context;
    protected final List<T> items = new ArrayList<>();

    CardAdapter(Context context, List<T> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        int start = getItemCount();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The card's text at this position. */
    protected abstract String text(int position);

    /** The item at this position, or null for a card that is no item. */
    protected T item(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    protected abstract void onSelected(View view, int position);

    protected abstract void onClicked(int position, T item);

    /** A focusable card of white text on grey, orange while it has the focus. */
    static TextView newCard(Context context) {
        TextView card = new TextView(context);
        card.setGravity(Gravity.CENTER);
        card.setFocusable(true);
        card.setTextColor(Color.WHITE);
        android.graphics.drawable.StateListDrawable background = new android.graphics.drawable.StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, new android.graphics.drawable.ColorDrawable(0xFFFF7700));
        background.addState(new int[0], new android.graphics.drawable.ColorDrawable(0xFF303030));
        card.setBackground(background);
        return card;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView card = newCard(context);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        holder.card.setText(text(position));
        holder.card.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) onClicked(at, item(at));
        });
        holder.card.setOnFocusChangeListener((v, hasFocus) -> {
            v.setBackgroundColor(hasFocus ? 0xFFFF7700 : 0xFF303030);
            if (hasFocus && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onSelected(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
