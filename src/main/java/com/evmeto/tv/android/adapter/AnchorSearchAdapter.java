/*
 * Shows each found anchor as a card of two or three lines, and hands a card's focus and click
 * events to listeners set by the caller; either listener may be unset, and the event is then
 * dropped.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.view.View;

import com.evmeto.tv.android.bean.SearchBean;

import java.util.List;

/** The anchors found by a search: a card each with the anchor and the room. */
public class AnchorSearchAdapter extends CardAdapter<SearchBean.AnchorEntity> {

    public interface AnchorItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    public interface AnchorItemClickListener {
        void onItemClick(int position, SearchBean.AnchorEntity data);
    }

    private AnchorItemSelectedListener selectedListener;
    private AnchorItemClickListener clickListener;

    public AnchorSearchAdapter(Context context, List<SearchBean.AnchorEntity> anchors) {
        super(context, anchors);
    }

    public void setOnItemSelectedListener(AnchorItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemClickListener(AnchorItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected String text(int position) {
        SearchBean.AnchorEntity anchor = items.get(position);
        // Nickname, then room name, then a third line only when getIsLive() is 1; a live anchor
        // gives three lines, any other value gives two.
        return anchor.getNickname() + "\n" + anchor.getRoomName() + (anchor.getIsLive() == 1 ? "\n直播中" : "");
    }

    @Override
    protected void onSelected(View view, int position) {
        if (selectedListener != null) selectedListener.onItemSelected(view, position);
    }

    @Override
    protected void onClicked(int position, SearchBean.AnchorEntity item) {
        if (clickListener != null) clickListener.onItemClick(position, item);
    }
}
