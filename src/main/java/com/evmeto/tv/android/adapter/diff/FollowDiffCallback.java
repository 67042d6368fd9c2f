/*
 * Tells DiffUtil which follow entries match between two lists: the same room id means the same
 * entry. An entry counts as unchanged only if its room name, online count and show status are all
 * equal. Other fields are not compared, so a change only in them is not redrawn.
 */
package com.evmeto.tv.android.adapter.diff;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.evmeto.tv.android.bean.FollowEntity;

import java.util.List;

/** What changed between two lists of the follow tab: the same room, shown the same way. */
public class FollowDiffCallback extends DiffUtil.Callback {

    private final List<FollowEntity> oldList;
    private final List<FollowEntity> newList;

    public FollowDiffCallback(List<FollowEntity> oldList, List<FollowEntity> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two nulls as equal, so entries with no room id all match one
        // another.
        return TextUtils.equals(oldList.get(oldItemPosition).getRoomId(), newList.get(newItemPosition).getRoomId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FollowEntity before = oldList.get(oldItemPosition);
        FollowEntity after = newList.get(newItemPosition);
        return TextUtils.equals(before.getRoomName(), after.getRoomName()) && TextUtils.equals(before.getOnline(), after.getOnline())
                && TextUtils.equals(before.getShowStatus(), after.getShowStatus());
    }
}
