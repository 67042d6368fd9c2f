/*
 * Remembers which RecyclerView item held focus and finds its view again later. saveFocus records
 * the child's adapter position and item id; findSavedFocus first looks the item up by stable id
 * and focuses it, then falls back to the saved adapter position.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

final class SavedFocusTracker {
    private int position = RecyclerView.NO_POSITION;
    private long itemId = RecyclerView.NO_ID;

    private View findViewByPosition(@NonNull RecyclerView parent,int position){
        View view = null;
        // NO_POSITION skips the lookup, and a position whose holder is not currently laid out also
        // yields null.
        if (position != RecyclerView.NO_POSITION){
            RecyclerView.ViewHolder vh = parent.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                view = vh.itemView;
            }
        }
        return view;
    }


    private View findFocusedItemById(@NonNull RecyclerView parent,long stableId){
        View view = null;
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Find focused item.
        if (adapter != null && adapter.hasStableIds() && itemId != RecyclerView.NO_ID) {
            RecyclerView.ViewHolder vh = parent.findViewHolderForItemId(stableId);
            if (vh != null) {
                view = vh.itemView;
                // Only this path requests focus; the position fallback in findSavedFocus returns
                // the view without focusing it.
                view.requestFocus();
            }
        }
        return view;
    }

    void saveFocus(@NonNull RecyclerView parent,View child){
        position = parent.getChildAdapterPosition(child);
        itemId = parent.getChildItemId(child);
    }

    @Nullable
    View findSavedFocus(@NonNull RecyclerView parent){
        View view = findFocusedItemById(parent,itemId);
        if (view == null) {
            view = findViewByPosition(parent,position);
        }
        return view;
    }
}
