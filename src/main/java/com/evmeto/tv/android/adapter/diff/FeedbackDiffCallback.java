package com.evmeto.tv.android.adapter.diff;

import android.support.v7.util.DiffUtil;

import com.evmeto.tv.android.bean.FeedbackBean;

import java.util.List;

/**
 * The change from the feedback list as it was (its first oldSize entries) to the list as it is
 * now, which has grown by a batch: the entries already shown stay, the new ones are inserted.
 */
public class FeedbackDiffCallback extends DiffUtil.Callback {

    private final List<FeedbackBean> oldList;
    private final List<FeedbackBean> newList;
    private final int oldSize;

    public FeedbackDiffCallback(List<FeedbackBean> oldList, List<FeedbackBean> newList, int oldSize) {
        this.oldList = oldList;
        this.newList = newList;
        this.oldSize = oldSize;
    }

    @Override
    public int getOldListSize() {
        return oldSize;
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
