/*
 * Fills the base card adapter with recommended rooms, each card showing the room name over the
 * anchor name. Selection and clicks are forwarded to two optional listeners. The constructor
 * passes null as the starting list.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.view.View;

import com.evmeto.tv.android.bean.SearchRecoBean;

/** The rooms recommended on the search screen while no keyword is typed. */
public class SearchRecoAdapter extends CardAdapter<SearchRecoBean.DataEntity.RecomEntity> {

    public interface OnRecoItemListener {
        void onItemSelected(View v, int position);
    }

    public interface OnRecoItemClickListener {
        void onItemClick(int position, SearchRecoBean.DataEntity.RecomEntity data);
    }

    private OnRecoItemListener selectedListener;
    private OnRecoItemClickListener clickListener;

    public SearchRecoAdapter(Context context) {
        super(context, null);
    }

    public void setOnRecoItemListener(OnRecoItemListener listener) {
        selectedListener = listener;
    }

    public void setOnRecoItemClickListener(OnRecoItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected String text(int position) {
        // No header card here, so a position indexes items directly.
        SearchRecoBean.DataEntity.RecomEntity room = items.get(position);
        return room.getRoomName() + "\n" + room.getNickname();
    }

    @Override
    protected void onSelected(View view, int position) {
        // Both listeners are optional; with none set, events are dropped.
        if (selectedListener != null) selectedListener.onItemSelected(view, position);
    }

    @Override
    protected void onClicked(int position, SearchRecoBean.DataEntity.RecomEntity item) {
        if (clickListener != null) clickListener.onItemClick(position, item);
    }
}
