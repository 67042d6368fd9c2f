package com.evmeto.tv.android.adapter;

import android.content.Context;

import com.evmeto.tv.android.bean.LiveBean;

import java.util.List;

/**
 * The watch-history grid: live-room cards, from the user's history or from the saved room ids.
 */
public class HistoryAdapter extends LiveCardAdapter {

    public interface OnHistoryItemClickListener extends OnLiveItemClickListener {
    }

    public interface OnHistoryItemFocusListener extends OnLiveItemFocusListener {
    }

    public HistoryAdapter(Context context, List<LiveBean> lives, boolean isHistory) {
        super(context, lives);
    }
}
