/*
 * A vertical grid that shows an ObjectAdapter through its own ItemBridgeAdapter and restores a
 * requested selected position, even when the data arrives after the adapter is set.
 * setAdapterAndPosition stores the adapter and target position, then applyAdapter hands the
 * adapter to the bridge. syncAdapter then either selects at once or, if the bridge is still empty,
 * registers LateSelectionObserver to select on the first change or insert. While that observer is
 * pending, child selection events are swallowed; otherwise they update selectedPosition and are
 * forwarded to the ItemSelectedListener.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 垂直 GridView
 */

public class NonEffectVerticalGridView extends VerticalLoadMoreGridView {
    private ItemSelectedListener itemSelectedListener;
    private ObjectAdapter adapter;
    private ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
    private LateSelectionObserver lateSelectionObserver = new LateSelectionObserver();
    /**
     * -1 means no position was requested; any negative value makes syncAdapter skip selection.
     */
    private int selectedPosition = -1;

    public NonEffectVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBridgeAdapter getBridgeAdapter() {
        return bridgeAdapter;
    }


    private final OnChildViewHolderSelectedListener childViewHolderSelectedListener
            = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                              int position, int subposition) {
            // While a late selection is pending, events neither overwrite the stored target nor
            // reach the listener, so the requested position survives until the data arrives.
            if (!lateSelectionObserver.pending) {
                selectedPosition = position;
                dispatchItemSelected(parent,child,position);
            }
        }
    };


    void dispatchItemSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                              int position) {

        if (itemSelectedListener == null){
            return;
        }
        itemSelectedListener.onItemSelected(parent,child,position);
    }
    public final void setAdapterAndPosition(ObjectAdapter adapter, int position) {
        // A null adapter is ignored, and the previous adapter and position are kept.
        if(adapter == null){
            return;
        }
        this.adapter = adapter;
        this.selectedPosition = position;
        applyAdapter();
    }

    void syncAdapter() {
        if(adapter == null){
            return;
        }
        if (getAdapter() != bridgeAdapter) {
            setAdapter(bridgeAdapter);
        }
        // Example: a bridge with 0 items and position 5 defers the selection; a bridge with 20
        // items selects 5 at once.
        boolean lateBinding = bridgeAdapter.getItemCount() == 0 && selectedPosition >= 0;
        if (lateBinding) {
            // clear() first drops any earlier registration, because registering the same observer
            // twice makes RecyclerView throw IllegalStateException.
            lateSelectionObserver.clear();
            lateSelectionObserver.startLateSelection();
        } else if (selectedPosition >= 0) {
            setSelectedPosition(selectedPosition);
        }
    }
    public final void applyAdapter() {
        bridgeAdapter.setAdapter(adapter);
        syncAdapter();
    }

    /**
     * Only onChanged and onItemRangeInserted trigger the deferred selection; removals, moves and
     * item range changes leave it pending.
     */
    private class LateSelectionObserver extends RecyclerView.AdapterDataObserver {
        boolean pending = false;

        void startLateSelection() {
            pending = true;
            bridgeAdapter.registerAdapterDataObserver(this);
        }

        void clear() {
            if (pending) {
                pending = false;
                bridgeAdapter.unregisterAdapterDataObserver(this);
            }
        }

        /**
         * Unregisters before selecting, so the selection runs once, on the first qualifying
         * notification.
         */
        void performLateSelection() {
            clear();
            setSelectedPosition(selectedPosition);
        }

        @Override
        public void onChanged() {
            performLateSelection();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            performLateSelection();
        }
    }

    /**
     * Listener for changes to the selected item.
     */
    public interface ItemSelectedListener {
        void onItemSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                            int position);


    }

    public void setOnItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Every constructor path ends here, so the child selection listener is always installed.
     */
    public NonEffectVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnChildViewHolderSelectedListener(childViewHolderSelectedListener);
    }
}
