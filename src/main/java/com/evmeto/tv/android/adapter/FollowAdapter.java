/*
 * Fills the follow tab's grid with text cards made by CardAdapter.newCard, each 180 pixels high.
 * The card at position 0 is a title whose text depends on the list type and the login state. Every
 * other card shows a room's name, its anchor and its online count. Clicks and gains of focus are
 * passed to optional listeners with the card's current adapter position.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.tv.android.bean.FollowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow tab's grid: the followed live rooms (FOLLOW) or rooms recommended to follow (RECOMM),
 * each card with the room's name, anchor and viewers. The first card heads the list with its title.
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ItemViewHolder> {

    public enum ListType {FOLLOW, RECOMM}

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }

    public interface OnItemFocusListener {
        void onItemFocus(android.view.View view, android.view.View viewGroup, int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView card;

        ItemViewHolder(TextView card) {
            super(card);
            this.card = card;
        }
    }

    private final Context context;
    /**
     * Read only when the title card is bound; changing it with setLogin does not redraw that card
     * by itself.
     */
    private boolean isLogin;
    private ListType listType;
    private List<FollowEntity> dataList = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemFocusListener focusListener;

    public FollowAdapter(Context context, boolean isLogin) {
        this.context = context;
        this.isLogin = isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public ListType getListType() {
        return listType;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    public List<FollowEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<FollowEntity> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter; the
        // caller must notify the adapter itself.
        dataList = new ArrayList<>(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView card = CardAdapter.newCard(context);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180));
        return new ItemViewHolder(card);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        FollowEntity room = dataList.get(position);
        // Position 0 is the title card, so the fields of its entity go unused here.
        if (position == 0) {
            // FOLLOW gives 我的关注; any other type, null included, gives 推荐关注 when logged in and a
            // two-line login prompt otherwise.
            holder.card.setText(listType == ListType.FOLLOW ? "我的关注" : isLogin ? "推荐关注" : "登录后查看关注\n推荐关注");
        } else {
            holder.card.setText(room.getRoomName() + "\n" + room.getNickname() + "\n" + room.getOnline());
        }
        holder.card.setOnClickListener(v -> {
            if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.card.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && focusListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The second argument is the card's parent view.
                focusListener.onItemFocus(v, (android.view.View) v.getParent(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
