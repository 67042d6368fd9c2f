/*
 * Shows search results as cards over the base's items list, with one optional leading card
 * whenever showIdMatch or showRecom is set. Every position after that card is shifted by one, so
 * getItemCount, item and text all go through header(). The flags, idMatch and keyword are plain
 * fields read when a card's text is made, so changes to them show only when the cards are rebound.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.view.View;

import com.evmeto.tv.android.bean.SearchBean;

import java.util.List;

/**
 * The live rooms found by a search. A first card leads them when the keyword is a room id (that
 * room) or when nothing was found (a note that the rooms below are recommended); a click on that
 * card hands on no room.
 */
public class SearchLiveAdapter extends CardAdapter<SearchBean.RoomEntity> {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SearchBean.RoomEntity entity);
    }

    private OnItemSelectedListener selectedListener;
    private OnItemClickListener clickListener;
    private boolean showIdMatch;
    private boolean showRecom;
    private SearchBean.IdmatchEntity idMatch;
    private String keyword = "";

    public SearchLiveAdapter(Context context, List<SearchBean.RoomEntity> rooms) {
        super(context, rooms);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setShowIdMatch(boolean show) {
        showIdMatch = show;
    }

    public void setShowRecom(boolean show) {
        showRecom = show;
    }

    public void setIdMatch(SearchBean.IdmatchEntity idMatch) {
        this.idMatch = idMatch;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void addData(List<SearchBean.RoomEntity> rooms) {
        appendData(rooms);
    }

    private int header() {
        // 1 when either flag is set, else 0; every room is shifted down by this amount.
        return showIdMatch || showRecom ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + header();
    }

    @Override
    protected SearchBean.RoomEntity item(int position) {
        // The leading card has no room, so it gives null; e.g. with a header, position 3 gives
        // items[2].
        return position < header() ? null : items.get(position - header());
    }

    @Override
    protected String text(int position) {
        if (position < header()) {
            // The id match takes precedence over the recommendation note when both flags are set.
            // Without an idMatch, the note is shown even when only showIdMatch is set.
            if (showIdMatch && idMatch != null) {
                return "房间号 " + idMatch.getRoomId() + "\n" + idMatch.getRoomName() + "\n" + idMatch.getNickname();
            }
            return "没有找到“" + keyword + "”的直播，为你推荐";
        }
        SearchBean.RoomEntity room = item(position);
        return room.getRoomName() + "\n" + room.getNickname() + "  " + room.getPopularity();
    }

    @Override
    protected void onSelected(View view, int position) {
        if (selectedListener != null) selectedListener.onItemSelected(view, position);
    }

    @Override
    protected void onClicked(int position, SearchBean.RoomEntity item) {
        // The id-match card is still passed on even though its item is null. The recommendation
        // note's card is not passed, and with no listener nothing is passed.
        if (clickListener != null && (item != null || showIdMatch)) clickListener.onItemClick(position, item);
    }
}
