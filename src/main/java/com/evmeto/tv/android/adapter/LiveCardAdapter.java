/*
 * Holds its own copy of the live rooms and makes one focusable text card per room in a
 * RecyclerView. setData replaces the whole list and redraws everything, while appendData adds
 * rooms at the end and notifies only the inserted range. Each bind attaches click and focus
 * handlers that read the holder's adapter position at the moment they fire. The focus handler also
 * swaps the card between orange and grey.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.tv.android.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of live-room cards (room name, anchor, viewers); a card tells the listeners when it is
 * clicked and when it takes the focus.
 */
public class LiveCardAdapter extends RecyclerView.Adapter<LiveCardAdapter.CardHolder> {

    public interface OnLiveItemClickListener {
        void onItemClick(int position, LiveBean liveBean);
    }

    public interface OnLiveItemFocusListener {
        void onItemFocus(android.view.View view, int position);
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView card;

        CardHolder(TextView card) {
            super(card);
            this.card = card;
        }
    }

    private final Context context;
    /**
     * The adapter's own list: the constructor and setData copy entries into it, so later changes
     * to the caller's list are not seen here.
     */
    private final List<LiveBean> lives = new ArrayList<>();
    private OnLiveItemClickListener clickListener;
    private OnLiveItemFocusListener focusListener;

    public LiveCardAdapter(Context context, List<LiveBean> lives) {
        this.context = context;
        if (lives != null) {
            this.lives.addAll(lives);
        }
    }

    public void setData(List<LiveBean> data) {
        lives.clear();
        // data must not be null here, unlike in the constructor, because addAll would throw.
        lives.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<LiveBean> data) {
        // start is the old size, so the inserted range begins right after the last old card; e.g.
        // 20 rooms plus 10 new notify positions 20 to 29.
        int start = lives.size();
        lives.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setOnItemClickListener(OnLiveItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemFocusListener(OnLiveItemFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView card = new TextView(context);
        // Each card is the full width of the parent and 200 pixels high.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        card.setGravity(Gravity.CENTER);
        card.setFocusable(true);
        card.setTextColor(Color.WHITE);
        card.setBackgroundColor(0xFF303030);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        final LiveBean live = lives.get(position);
        holder.card.setText(live.getName() + "\n" + live.getNick() + "  " + live.getOnline());
        holder.card.setOnClickListener(v -> {
            if (clickListener != null) {
                // getAdapterPosition is read at click time rather than the bound position, so a
                // card that has moved reports where it is now; it is -1 once the card has left the
                // adapter.
                clickListener.onItemClick(holder.getAdapterPosition(), live);
            }
        });
        holder.card.setOnFocusChangeListener((v, hasFocus) -> {
            // The unfocused grey must match the colour set in onCreateViewHolder, so a card that
            // loses focus looks as it did when created.
            v.setBackgroundColor(hasFocus ? 0xFFFF7700 : 0xFF303030);
            if (hasFocus && focusListener != null) {
                focusListener.onItemFocus(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives.size();
    }
}
