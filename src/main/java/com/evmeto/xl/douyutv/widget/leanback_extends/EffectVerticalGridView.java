/*
 * Shows a leanback ObjectAdapter in a vertical grid through one ItemBridgeAdapter. It adds shadow,
 * rounded-corner and zoom focus effects to each item and restores a requested selected position.
 * setAdapterAndPosition stores the adapter and position, refreshAdapter feeds the adapter to the
 * bridge, and applySelection attaches the bridge and selects the position. When the bridge has no
 * items yet, applySelection hands off to the inner observer, which applies the stored position at
 * the first change or insertion and then unregisters. Selection changes update selectedPosition
 * and go to the item-selected listener, except while a deferred selection is pending.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.leanback.system.Settings;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ItemBridgeAdapterShadowOverlayWrapper;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.ShadowOverlayHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.xl.douyutv.R;

import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.ViewHolderListener;

import app.leanback.extension.resources.ThemeAttributes;

public class EffectVerticalGridView extends VerticalLoadMoreGridView {
    /**
     * Receives the position of each selection change the grid accepts; selections made while a
     * deferred selection is pending never reach it.
     */
    public interface VerticalItemSelectedListener {
        void onItemSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position);
    }

    /**
     * Holds at most one pending selection: it is registered on bridgeAdapter exactly while
     * lateSelectionPending is true, and clear is the only place that unregisters it, so the flag
     * and the registration always change together.
     */
    private class VerticalLateSelectionObserver extends RecyclerView.AdapterDataObserver {
        boolean lateSelectionPending;

        VerticalLateSelectionObserver() {
            super();
            this.lateSelectionPending = false;
        }

        /**
         * Returns at once when nothing is pending, so it can be called freely without
         * unregistering an observer that was never registered.
         */
        void clear() {
            if(!this.lateSelectionPending) {
                return;
            }

            this.lateSelectionPending = false;
            EffectVerticalGridView.this.bridgeAdapter.unregisterAdapterDataObserver(((RecyclerView.AdapterDataObserver)this));
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$AdapterDataObserver
        public void onChanged() {
            // A full data change counts as the items having arrived.
            this.performLateSelection();
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$AdapterDataObserver
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Example: a first page of 20 items inserted into an empty adapter triggers the stored
            // selection here.
            this.performLateSelection();
        }

        void performLateSelection() {
            // Clears first so the flag is already false when setSelectedPosition fires selection
            // callbacks; the child listener then records and dispatches them instead of dropping
            // them.
            this.clear();
            EffectVerticalGridView.this.setSelectedPosition(EffectVerticalGridView.this.selectedPosition);
        }

        // Defers the selection until the adapter reports its first items.
        void startLateSelection() {
            // Clearing before registering keeps this observer on bridgeAdapter only once when a
            // deferral is restarted while another is still waiting.
            this.clear();
            this.lateSelectionPending = true;
            EffectVerticalGridView.this.bridgeAdapter.registerAdapterDataObserver(((RecyclerView.AdapterDataObserver)this));
        }
    }

    /**
     * The adapter the grid actually shows; it wraps objectAdapter and reports view holder
     * lifecycle to the shadow helper and to itemBridgeAdapterListener.
     */
    private ItemBridgeAdapter bridgeAdapter;
    private final OnChildViewHolderSelectedListener childViewHolderSelectedListener;
    private ViewHolderListener itemBridgeAdapterListener;
    private VerticalItemSelectedListener itemSelectedListener;
    private VerticalLateSelectionObserver lateSelectionObserver;
    private ObjectAdapter objectAdapter;
    /**
     * The requested or last selected position; -1 means there is nothing to restore, so
     * applySelection leaves the selection alone.
     */
    private int selectedPosition;
    private ShadowOverlayHelper shadowOverlayHelper;
    /**
     * Stays null unless the shadow helper needs a wrapper, and is handed to bridgeAdapter either
     * way.
     */
    private ItemBridgeAdapter.Wrapper shadowWrapper;

    public EffectVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View holder creation lets the shadow helper prepare the item view before the listener
        // sees it, bind is reported as attached, and unbind is reported as recycled.
        this.bridgeAdapter = (new ItemBridgeAdapter() {
            @Override  // androidx.leanback.widget.ItemBridgeAdapter
            protected void onBind(ItemBridgeAdapter.ViewHolder holder) {
                if(EffectVerticalGridView.this.itemBridgeAdapterListener != null) {
                    EffectVerticalGridView.this.itemBridgeAdapterListener.onViewHolderAttached(holder);
                }
            }

            @Override  // androidx.leanback.widget.ItemBridgeAdapter
            protected void onCreate(ItemBridgeAdapter.ViewHolder holder) {
                if(EffectVerticalGridView.this.shadowOverlayHelper != null) {
                    EffectVerticalGridView.this.shadowOverlayHelper.onViewCreated(holder.itemView);
                }

                if(EffectVerticalGridView.this.itemBridgeAdapterListener != null) {
                    EffectVerticalGridView.this.itemBridgeAdapterListener.onViewHolderCreated(holder);
                }
            }

            @Override  // androidx.leanback.widget.ItemBridgeAdapter
            protected void onUnbind(ItemBridgeAdapter.ViewHolder holder) {
                if(EffectVerticalGridView.this.itemBridgeAdapterListener != null) {
                    EffectVerticalGridView.this.itemBridgeAdapterListener.onViewHolderRecycled(holder);
                }
            }
        });
        this.lateSelectionObserver = new VerticalLateSelectionObserver();
        this.selectedPosition = -1;
        this.childViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
            @Override  // androidx.leanback.widget.OnChildViewHolderSelectedListener
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // While a deferred selection waits, selections made by the grid itself are
                // ignored, so they neither overwrite the requested selectedPosition nor reach the
                // listener.
                if(EffectVerticalGridView.this.lateSelectionObserver.lateSelectionPending) {
                    return;
                }

                EffectVerticalGridView.this.selectedPosition = position;
                EffectVerticalGridView.this.dispatchItemSelected(parent, child, position);
            }
        };
        this.readAttributes(context, attrs);
        // Each ternary below is a logical AND of an overridable switch and a platform or settings
        // check. With the default switches, shadow is on only if
        // ShadowOverlayHelper.supportsShadow() is true, rounded corners are on unless outline
        // clipping is disabled, and overlay and z-order stay false.
        if(this.shadowOverlayHelper == null) {
            ShadowOverlayHelper.Builder builder = new ShadowOverlayHelper.Builder();
            builder = builder.needsOverlay(this.isOverlayEnabled());
            boolean enabled = !this.isShadowEnabled() ? this.isShadowEnabled() : ShadowOverlayHelper.supportsShadow();
            builder = builder.needsShadow(enabled);
            enabled = !this.isRoundedCornerEnabled() ? this.isRoundedCornerEnabled() : !Settings.getInstance(context).isOutlineClippingDisabled();
            builder = builder.needsRoundedCorner(enabled);
            // XOR with true negates, so a subclass that prefers z-order gets it only when static
            // shadows are not preferred.
            enabled = !this.isZOrderPreferred() ? this.isZOrderPreferred() : Settings.getInstance(context).preferStaticShadows() ^ true;
            this.shadowOverlayHelper = builder.preferZOrder(enabled).options(ShadowOverlayHelper.Options.DEFAULT).build(context);
            if(this.shadowOverlayHelper.needsWrapper()) {
                this.shadowWrapper = new ItemBridgeAdapterShadowOverlayWrapper(this.shadowOverlayHelper) {
                };
            }
        }

        // Set before any adapter is attached, so every item view created later goes through the
        // wrapper when one exists.
        this.bridgeAdapter.setWrapper(this.shadowWrapper);
        this.shadowOverlayHelper.prepareParentForShadow(this);
        // Zooms the focused item by the extra-small factor and dims no other items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(this.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false);
        this.setOnChildViewHolderSelectedListener(this.childViewHolderSelectedListener);
    }

    /**
     * Needs objectAdapter to be set. The bridge is attached only when it is not already the grid's
     * adapter, so repeat calls don't reset the RecyclerView. Example: position 5 with an empty
     * bridge starts a deferral, position 5 with 30 items selects 5 at once, and position -1
     * returns without selecting.
     */
    void applySelection() {
        if(this.objectAdapter == null) {
            return;
        }

        if(this.getAdapter() != this.bridgeAdapter) {
            this.setAdapter(((RecyclerView.Adapter)this.bridgeAdapter));
        }

        if(this.bridgeAdapter.getItemCount() == 0 && this.selectedPosition >= 0) {
            this.lateSelectionObserver.startLateSelection();
            return;
        }

        int position = this.selectedPosition;
        if(position < 0) {
            return;
        }

        this.setSelectedPosition(position);
    }

    void dispatchItemSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position) {
        // The listener is read once into a local, so the null check and the call use the same
        // instance.
        VerticalItemSelectedListener listener = this.itemSelectedListener;
        if(listener != null) {
            listener.onItemSelected(parent, child, position);
        }
    }

    public ItemBridgeAdapter getBridgeAdapter() {
        return this.bridgeAdapter;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ThemeAttributes.lbEffectGridView);
        try {
            if(attributes.hasValue(R.styleable.lbEffectGridView_focusDrawable)) {
                attributes.getDrawable(R.styleable.lbEffectGridView_focusDrawable);
            }
        }
        finally {
            attributes.recycle();
        }
    }

    /**
     * Re-sends objectAdapter to the bridge and reapplies selectedPosition. With no adapter set,
     * the bridge gets null and applySelection returns early.
     */
    public final void refreshAdapter() {
        this.bridgeAdapter.setAdapter(this.objectAdapter);
        this.applySelection();
    }

    public final void setAdapterAndPosition(ObjectAdapter adapter, int position) {
        // A null adapter is ignored and leaves the current adapter and position in place.
        if(adapter != null) {
            this.objectAdapter = adapter;
            this.selectedPosition = position;
            this.refreshAdapter();
        }
    }

    public void setOnItemBridgeAdapterListener(ViewHolderListener listener) {
        this.itemBridgeAdapterListener = listener;
    }

    public void setOnItemSelectedListener(VerticalItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * These switches are read once in the constructor to build the shadow helper, so they shape
     * the effects of each grid from construction on.
     */
    public boolean isOverlayEnabled() {
        return false;
    }

    public boolean isRoundedCornerEnabled() {
        return true;
    }

    public boolean isShadowEnabled() {
        return true;
    }

    public boolean isZOrderPreferred() {
        return false;
    }
}
