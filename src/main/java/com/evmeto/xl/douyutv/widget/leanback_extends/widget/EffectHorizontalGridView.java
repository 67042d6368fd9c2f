/*
 * Shows a leanback ObjectAdapter in a horizontal grid through one ItemBridgeAdapter. It adds
 * shadow, rounded-corner and zoom focus effects to items and restores a requested selected
 * position. setAdapterAndPosition records adapter and position, and refreshAdapter passes the
 * adapter to the bridge and calls applySelection, which attaches the bridge and selects the
 * position. If the bridge is still empty, the inner observer waits for the first change or
 * insertion, selects the stored position and unregisters. The grid's selection events update
 * selectedPosition and reach the item-selected listener only when no deferred selection is
 * pending.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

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

import app.leanback.extension.resources.ThemeAttributes;

public class EffectHorizontalGridView extends HorizontalLoadMoreGridView {
    /**
     * Gets each selection change that passes the pending check in the child listener.
     */
    public interface HorizontalItemSelectedListener {
        void onItemSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position);
    }

    /**
     * Registered on bridgeAdapter only while lateSelectionPending is true; clear resets the flag
     * and unregisters in one step, keeping the two in step.
     */
    private class HorizontalLateSelectionObserver extends RecyclerView.AdapterDataObserver {
        boolean lateSelectionPending;

        HorizontalLateSelectionObserver() {
            super();
            this.lateSelectionPending = false;
        }

        void clear() {
            // A no-op when nothing is pending, so callers need not check the flag first.
            if(!this.lateSelectionPending) {
                return;
            }

            this.lateSelectionPending = false;
            EffectHorizontalGridView.this.bridgeAdapter.unregisterAdapterDataObserver(((RecyclerView.AdapterDataObserver)this));
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$AdapterDataObserver
        public void onChanged() {
            // A whole-data change is treated as items having arrived.
            this.performLateSelection();
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$AdapterDataObserver
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Any insertion, such as the first 12 items landing in an empty adapter, applies the
            // stored selection.
            this.performLateSelection();
        }

        void performLateSelection() {
            // The flag drops before setSelectedPosition runs, so the selection callback it causes
            // is recorded and dispatched rather than ignored.
            this.clear();
            EffectHorizontalGridView.this.setSelectedPosition(EffectHorizontalGridView.this.selectedPosition);
        }

        // Defers the selection until the adapter reports its first items.
        void startLateSelection() {
            // A second request while one is pending keeps the existing registration;
            // selectedPosition is read only when the data arrives, so the latest value still
            // applies.
            if(this.lateSelectionPending) {
                return;
            }

            this.lateSelectionPending = true;
            EffectHorizontalGridView.this.bridgeAdapter.registerAdapterDataObserver(((RecyclerView.AdapterDataObserver)this));
        }
    }

    /**
     * The adapter attached to the grid; it wraps objectAdapter and reports view holder lifecycle
     * to the shadow helper and itemBridgeAdapterListener.
     */
    private ItemBridgeAdapter bridgeAdapter;
    private final OnChildViewHolderSelectedListener childViewHolderSelectedListener;
    private ViewHolderListener itemBridgeAdapterListener;
    private HorizontalItemSelectedListener itemSelectedListener;
    private HorizontalLateSelectionObserver lateSelectionObserver;
    private ObjectAdapter objectAdapter;
    /**
     * Starts at -1, meaning no selection to restore. After that, it holds the requested position
     * or the grid's latest selection.
     */
    private int selectedPosition;
    private ShadowOverlayHelper shadowOverlayHelper;
    /**
     * Null unless the shadow helper needs a wrapper; bridgeAdapter receives it either way.
     */
    private ItemBridgeAdapter.Wrapper shadowWrapper;

    public EffectHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Creation first lets the shadow helper set up the item view and then notifies the
        // listener; bind maps to attached and unbind maps to recycled.
        this.bridgeAdapter = (new ItemBridgeAdapter() {
            @Override  // androidx.leanback.widget.ItemBridgeAdapter
            protected void onBind(ItemBridgeAdapter.ViewHolder holder) {
                if(EffectHorizontalGridView.this.itemBridgeAdapterListener != null) {
                    EffectHorizontalGridView.this.itemBridgeAdapterListener.onViewHolderAttached(holder);
                }
            }

            @Override  // androidx.leanback.widget.ItemBridgeAdapter
            protected void onCreate(ItemBridgeAdapter.ViewHolder holder) {
                if(EffectHorizontalGridView.this.shadowOverlayHelper != null) {
                    EffectHorizontalGridView.this.shadowOverlayHelper.onViewCreated(holder.itemView);
                }

                if(EffectHorizontalGridView.this.itemBridgeAdapterListener != null) {
                    EffectHorizontalGridView.this.itemBridgeAdapterListener.onViewHolderCreated(holder);
                }
            }

            @Override  // androidx.leanback.widget.ItemBridgeAdapter
            protected void onUnbind(ItemBridgeAdapter.ViewHolder holder) {
                if(EffectHorizontalGridView.this.itemBridgeAdapterListener != null) {
                    EffectHorizontalGridView.this.itemBridgeAdapterListener.onViewHolderRecycled(holder);
                }
            }
        });
        this.lateSelectionObserver = new HorizontalLateSelectionObserver();
        this.selectedPosition = -1;
        this.childViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
            @Override  // androidx.leanback.widget.OnChildViewHolderSelectedListener
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // Selections the grid makes on its own before the deferred one lands are dropped,
                // so the requested position survives and the listener hears nothing.
                if(EffectHorizontalGridView.this.lateSelectionObserver.lateSelectionPending) {
                    return;
                }

                EffectHorizontalGridView.this.selectedPosition = position;
                EffectHorizontalGridView.this.dispatchItemSelected(parent, child, position);
            }
        };
        this.readAttributes(context, attrs);
        // Each ternary equals switch AND check. With the default switches, shadow follows
        // ShadowOverlayHelper.supportsShadow(), rounded corners follow whether outline clipping is
        // enabled, and overlay and z-order are off.
        if(this.shadowOverlayHelper == null) {
            ShadowOverlayHelper.Builder builder = new ShadowOverlayHelper.Builder();
            builder = builder.needsOverlay(this.isOverlayEnabled());
            boolean enabled = !this.isShadowEnabled() ? this.isShadowEnabled() : ShadowOverlayHelper.supportsShadow();
            builder = builder.needsShadow(enabled);
            enabled = !this.isRoundedCornerEnabled() ? this.isRoundedCornerEnabled() : !Settings.getInstance(context).isOutlineClippingDisabled();
            builder = builder.needsRoundedCorner(enabled);
            // XOR with true is a negation: z-order is preferred only if the switch is on and
            // static shadows are not preferred.
            enabled = !this.isZOrderPreferred() ? this.isZOrderPreferred() : Settings.getInstance(context).preferStaticShadows() ^ true;
            this.shadowOverlayHelper = builder.preferZOrder(enabled).options(ShadowOverlayHelper.Options.DEFAULT).build(context);
            if(this.shadowOverlayHelper.needsWrapper()) {
                this.shadowWrapper = new ItemBridgeAdapterShadowOverlayWrapper(this.shadowOverlayHelper) {
                };
            }
        }

        // Set before any adapter is attached, so each item view created afterwards is wrapped when
        // a wrapper exists.
        this.bridgeAdapter.setWrapper(this.shadowWrapper);
        this.shadowOverlayHelper.prepareParentForShadow(this);
        // The focused item zooms by the extra-small factor, and no dimmer is used.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(this.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false);
        this.setOnChildViewHolderSelectedListener(this.childViewHolderSelectedListener);
    }

    /**
     * Returns without effect until objectAdapter is set, and attaches the bridge only once so
     * later calls keep the same RecyclerView adapter. Example: position 3 with no items defers,
     * position 3 with 8 items selects 3 at once, and position -1 selects nothing.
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
        // Copying the listener to a local makes the null check and the call use one instance.
        HorizontalItemSelectedListener listener = this.itemSelectedListener;
        if(listener != null) {
            listener.onItemSelected(parent, child, position);
        }
    }

    public ItemBridgeAdapter getBridgeAdapter() {
        return this.bridgeAdapter;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The finally block recycles the TypedArray even when reading an attribute throws.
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
     * Pushes objectAdapter into the bridge again and reapplies the stored position; a null
     * objectAdapter reaches the bridge and applySelection then stops early.
     */
    public final void refreshAdapter() {
        this.bridgeAdapter.setAdapter(this.objectAdapter);
        this.applySelection();
    }

    public final void setAdapterAndPosition(ObjectAdapter adapter, int position) {
        // Null is ignored, keeping the previous adapter and position.
        if(adapter != null) {
            this.objectAdapter = adapter;
            this.selectedPosition = position;
            this.refreshAdapter();
        }
    }

    public void setOnItemBridgeAdapterListener(ViewHolderListener listener) {
        this.itemBridgeAdapterListener = listener;
    }

    public void setOnItemSelectedListener(HorizontalItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Read only in the constructor when the shadow helper is built, so they fix the effects of
     * each grid at construction.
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
