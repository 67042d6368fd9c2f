/*
 * Lists feedback entries as FeedbackLayout rows with three looks: focused while a row has focus,
 * and on losing focus either selected or normal, following the view's selected flag. A click first
 * puts the other selected rows back to the normal look and marks the clicked one selected. Then it
 * calls the click listener with the row's current position. The bind listener runs last in each
 * bind, after the title and both view listeners are set.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.tv.android.bean.FeedbackBean;
import com.evmeto.tv.android.view.widget.FeedbackLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback entries as focusable FeedbackLayout rows: a focused row looks focused, a row that
 * loses focus goes back to selected or normal; clicking a row tells the click listener.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int itemPosition);
    }

    public interface OnItemBindListener {
        void onItemBind(View view, int itemPosition, FeedbackBean bean);
    }

    private final Context context;
    /**
     * Replaced, not copied, by setItems, and returned as it is by getItems, so the adapter and its
     * callers share one list.
     */
    private List<FeedbackBean> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemBindListener bindListener;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemBindListener(OnItemBindListener listener) {
        this.bindListener = listener;
    }

    public List<FeedbackBean> getItems() {
        return items;
    }

    /** Takes the list as the adapter's items; the caller tells the adapter what changed. */
    public void setItems(List<FeedbackBean> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedbackLayout layout = new FeedbackLayout(context);
        layout.setFocusable(true);
        layout.setNormalState();
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FeedbackLayout layout = (FeedbackLayout) holder.itemView;
        FeedbackBean bean = items.get(position);
        layout.setContent(bean.getTitle());
        // Set on every bind because rows are recycled; the listener closes over this bind's
        // layout.
        layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layout.setFocusState();
                } else if (layout.isSelected()) {
                    layout.setSelectedState();
                } else {
                    layout.setNormalState();
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position can be stale after
                // inserts or removals; a row being removed gives NO_POSITION, and the click is
                // ignored.
                int itemPosition = holder.getAdapterPosition();
                if (itemPosition == RecyclerView.NO_POSITION) return;
                unselectOthers(v);
                if (clickListener != null) clickListener.onItemClick(v, itemPosition);
            }
        });
        // Called after the adapter's own setup, so whatever the listener changes on the row is not
        // overwritten by this bind.
        if (bindListener != null) bindListener.onItemBind(layout, position, bean);
    }

    /** Only the clicked row stays selected. */
    private void unselectOthers(View clicked) {
        // Only the rows now attached to the parent are checked; each other selected FeedbackLayout
        // is set to its normal look.
        ViewGroup parent = (ViewGroup) clicked.getParent();
        if (parent == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != clicked && child instanceof FeedbackLayout && child.isSelected()) {
                ((FeedbackLayout) child).setNormalState();
            }
        }
        clicked.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
