/*
 * Remembers which RecyclerView item last held focus, by adapter position and by item id, so that
 * item's view can be found again later. archiveFocus stores both values from the focused child,
 * and getLastFocus looks up by id first and falls back to position. The id lookup runs only when
 * the adapter has stable ids and requests focus on the view it finds, while the position lookup
 * only returns the view.
 */
package com.evmeto.xl.focus.studio;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 管理焦点的存储与获取，暂存业务
 */

public final class FocusArchivist {
    private int position = RecyclerView.NO_POSITION;
    private long itemId = RecyclerView.NO_ID;

    private FocusArchivist() {}

    private View findViewByItemId(@NonNull RecyclerView target,
        long itemId) {
        // The guard tests the stored itemId field and the lookup uses the parameter; getLastFocus
        // passes the field, so both agree.
        if (target.getAdapter() != null && target.getAdapter()
            .hasStableIds() && this.itemId != RecyclerView.NO_ID) {
            RecyclerView.ViewHolder holder = target.findViewHolderForItemId(itemId);
            if (holder != null) {
                holder.itemView.requestFocus();
                return holder.itemView;
            }
        }
        return null;
    }

    private View findViewByPosition(@NonNull RecyclerView target,
        int position) {
        if (position != RecyclerView.NO_POSITION) {
            RecyclerView.ViewHolder holder = target.findViewHolderForAdapterPosition(position);
            // Null when no holder is laid out for that position, for example when the item is
            // scrolled off screen.
            return holder != null?holder.itemView:null;
        }
        return null;
    }

    public static FocusArchivist newInstance() {
        return new FocusArchivist();
    }

    public void archiveFocus(@NonNull RecyclerView target) {
        // Nothing is stored when the list lacks focus, so earlier values survive.
        if (target.hasFocus()) {
            archiveFocus(target, target.getFocusedChild());
        }
    }

    @Nullable public View getLastFocus(@NonNull RecyclerView target) {
        View lastFocus = findViewByItemId(target, itemId);
        return lastFocus != null?lastFocus:findViewByPosition(target, position);
    }

    public void archiveFocus(@NonNull RecyclerView target, View focusedChild) {
        // Takes a direct child of target, as getFocusedChild returns; NO_ID is stored when the
        // adapter has no stable ids.
        position = target.getChildAdapterPosition(focusedChild);
        itemId = target.getChildItemId(focusedChild);
    }
}
