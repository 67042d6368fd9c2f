/*
 * Shows a leanback ObjectAdapter in a horizontal grid through a plain ItemBridgeAdapter, without
 * shadow or focus effects, and restores a requested selected position. setAdapter(ObjectAdapter,
 * int) stores the position, marks a selection pending and registers the inner observer. The
 * observer selects the position once items arrive and then unregisters; if items are already
 * present, the selection happens at once. While the selection is pending, the grid's selection
 * events are dropped. Otherwise they update selectedPosition and are passed to the item-selected
 * listener.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

public class NonEffectHorizontalGridView extends HorizontalLoadMoreGridView {
    public interface NonEffectItemSelectedListener {
        void onItemSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position);
    }

    /**
     * Registered on bridgeAdapter only while lateSelectionPending is true. Clear resets the flag
     * and unregisters together, so the two cannot drift apart.
     */
    private class NonEffectLateSelectionObserver extends RecyclerView.AdapterDataObserver {
        boolean lateSelectionPending;

        NonEffectLateSelectionObserver() {
            super();
            this.lateSelectionPending = false;
        }

        void clear() {
            // Safe to call when nothing is pending; it then leaves the adapter's observers
            // untouched.
            if(!this.lateSelectionPending) {
                return;
            }

            this.lateSelectionPending = false;
            NonEffectHorizontalGridView.this.bridgeAdapter.unregisterAdapterDataObserver(((RecyclerView.AdapterDataObserver)this));
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$AdapterDataObserver
        public void onChanged() {
            // Either a full change or an insertion counts as the first items arriving.
            this.performLateSelection();
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$AdapterDataObserver
        public void onItemRangeInserted(int positionStart, int itemCount) {
            this.performLateSelection();
        }

        void performLateSelection() {
            // Clears before selecting, so the resulting selection callback is no longer blocked by
            // the pending flag and reaches the listener.
            this.clear();
            NonEffectHorizontalGridView.this.setSelectedPosition(NonEffectHorizontalGridView.this.selectedPosition);
        }
    }

    private ItemBridgeAdapter bridgeAdapter;
    private final OnChildViewHolderSelectedListener childViewHolderSelectedListener;
    private NonEffectItemSelectedListener itemSelectedListener;
    private NonEffectLateSelectionObserver lateSelectionObserver;
    /**
     * -1 until setAdapter supplies a position; afterwards it follows each selection the grid
     * reports.
     */
    private int selectedPosition;

    public NonEffectHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonEffectHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bridgeAdapter = new ItemBridgeAdapter();
        this.lateSelectionObserver = new NonEffectLateSelectionObserver();
        this.selectedPosition = -1;
        this.childViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
            @Override  // androidx.leanback.widget.OnChildViewHolderSelectedListener
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // Selections the grid makes before the deferred one is applied are ignored, so
                // they cannot replace the requested position.
                if(NonEffectHorizontalGridView.this.lateSelectionObserver.lateSelectionPending) {
                    return;
                }

                NonEffectHorizontalGridView.this.selectedPosition = position;
                NonEffectHorizontalGridView.this.dispatchItemSelected(parent, child, position);
            }
        };
        this.setOnChildViewHolderSelectedListener(this.childViewHolderSelectedListener);
    }

    void dispatchItemSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position) {
        // The listener is read into a local once, so the null check and the call see the same
        // instance.
        NonEffectItemSelectedListener listener = this.itemSelectedListener;
        if(listener != null) {
            listener.onItemSelected(parent, child, position);
        }
    }

    /**
     * Shows adapter's items and selects position once the first of them have come in.
     */
    public void setAdapter(ObjectAdapter adapter, int position) {
        // Drops any earlier pending registration, so the observer is never registered twice on
        // bridgeAdapter.
        this.lateSelectionObserver.clear();
        this.bridgeAdapter.setAdapter(adapter);
        this.selectedPosition = position;
        if(this.getAdapter() != this.bridgeAdapter) {
            // This call resolves to the single-argument RecyclerView overload, not to this method,
            // and runs only the first time, so the grid keeps one adapter across calls.
            this.setAdapter(this.bridgeAdapter);
        }
        this.lateSelectionObserver.lateSelectionPending = true;
        this.bridgeAdapter.registerAdapterDataObserver(this.lateSelectionObserver);
        // Example: an adapter that already holds 10 items has its position selected here and the
        // observer removed; an empty one keeps waiting for onChanged or onItemRangeInserted.
        if(this.bridgeAdapter.getItemCount() > 0) {
            this.lateSelectionObserver.performLateSelection();
        }
    }

    public ItemBridgeAdapter getBridgeAdapter() {
        return this.bridgeAdapter;
    }

    public void setOnItemSelectedListener(NonEffectItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
}
