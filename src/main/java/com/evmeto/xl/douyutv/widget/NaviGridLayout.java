/*
 * Horizontal leanback grid that shows an ObjectAdapter through one fixed ItemBridgeAdapter and
 * keeps a pending position as the wanted selection. If the data is still empty when a selection is
 * asked for, a data observer waits and applies it once items arrive. Selection changes reported by
 * the grid go to an OnItemSelectedListener only when they differ from the pending position, so
 * changes made in code stay silent. When focus leaves the grid, the selected item stays marked as
 * selected. An optional OnFocusSearchListener can override focus search, and two selector drawable
 * slots each hold a drawable with a bounds animator.
 */
package com.evmeto.xl.douyutv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.RecyclerView;

import androidx.leanback.widget.BrowseFrameLayout.OnFocusSearchListener;

public class NaviGridLayout extends HorizontalGridView implements ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Reaches a Drawable's bounds through its getBounds and setBounds methods, so an
     * ObjectAnimator can change them.
     */
    private static final Property<Drawable, Rect> BOUNDS = Property.of(Drawable.class, Rect.class, "bounds");

    /**
     * The grid's only RecyclerView adapter; setting new data only changes what it wraps.
     */
    private ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
    private ObjectAdapter adapterData;
    private LateSelectionObserver lateSelectionObserver = new LateSelectionObserver();
    /**
     * -1 means no selection. The field serves both as the selection to apply and as the last
     * position already reported, which is how duplicate and programmatic selections are filtered.
     */
    private int pendingPosition = -1;
    private OnFocusSearchListener focusSearchListener;

    private final OnChildViewHolderSelectedListener childSelectedListener = new OnChildViewHolderSelectedListener() {

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                              int position, int subposition) {
            // While a late selection is pending, the grid's own reports for the empty data are
            // dropped so they cannot overwrite pendingPosition.
            if (lateSelectionObserver.lateSelectionPending) {
                return;
            }
            // selectPosition and setAdapterAndPosition set pendingPosition before selecting, so
            // the grid's following report matches it and no callback fires: selectPosition(3)
            // gives no callback for 3, while a user move to 4 reports 4.
            if (pendingPosition != position) {
                pendingPosition = position;
                notifyItemSelected(parent, child, position, subposition);
            }
        }
    };

    private OnItemSelectedListener itemSelectedListener;

    private final Runnable scrollEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (itemSelectedListener != null && getSelectedPosition() >= 0) {
                itemSelectedListener.onItemSelected(getSelectedPosition());
            }
        }
    };

    private View lastFocusedView;

    private final class SelectionAnimatorListener extends AnimatorListenerAdapter {
        @Nullable
        View selectedView;
        @Nullable
        View unselectedView;

        @Override
        public void onAnimationCancel(Animator animation) {
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (selectedView != null) {
                setViewSelected(selectedView, true);
            }
        }


        @Override
        public void onAnimationStart(Animator animation) {
            if (unselectedView != null) {
                setViewSelected(unselectedView, false);
            }
        }
    }

    private final Rect boundsStart = new Rect();
    private final Rect boundsEnd = new Rect();
    private final LinearInterpolator interpolator = new LinearInterpolator();
    @SuppressWarnings("FieldCanBeLocal")
    private final Animator[] animators = new Animator[2];
    @SuppressWarnings("FieldCanBeLocal")
    private final Drawable[] backgrounds = new Drawable[2];

    private final SelectionAnimatorListener selectionAnimatorListener = new SelectionAnimatorListener();

    /**
     * Redraws only the area of the drawable's bounds. Drawable animation frames run on the view's
     * handler with the drawable as token, so unscheduling removes exactly that drawable's
     * callbacks.
     */
    private final Drawable.Callback selectorCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            invalidate(who.getBounds());
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            getHandler().postAtTime(what, who, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            getHandler().removeCallbacks(what, who);
        }
    };

    /**
     * Registered on bridgeAdapter only while a selection waits for data. The first onChanged or
     * insertion applies pendingPosition and unregisters the observer.
     */
    private class LateSelectionObserver extends RecyclerView.AdapterDataObserver {
        boolean lateSelectionPending = false;

        LateSelectionObserver() {
        }

        /**
         * Unregisters only when registered, because RecyclerView's observable throws on
         * unregistering an observer it does not hold, and on registering one twice.
         */
        void clear() {
            if (lateSelectionPending) {
                lateSelectionPending = false;
                bridgeAdapter.unregisterAdapterDataObserver(this);
            }
        }

        @Override
        public void onChanged() {
            performLateSelection();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            performLateSelection();
        }

        /**
         * Clearing first sets lateSelectionPending to false, so the selection report that follows
         * reaches childSelectedListener; it matches pendingPosition there and stays silent.
         */
        void performLateSelection() {
            clear();
            setSelectedPosition(pendingPosition);
        }

        /**
         * Calling clear first stops a second start from registering the observer twice.
         */
        void startLateSelection() {
            clear();
            lateSelectionPending = true;
            bridgeAdapter.registerAdapterDataObserver(this);
        }
    }

    public NaviGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; this turns it back on.
        setWillNotDraw(false);

        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);

        setOnChildViewHolderSelectedListener(childSelectedListener);

        context.getResources();
        setSelectorVelocity(600);
    }

    /**
     * True when the grid itself or any of its children holds focus.
     */
    public boolean hasFocusWithin() {
        return (hasFocus() || getFocusedChild() != null);
    }

    public void setHasGainFocus(boolean hasGainFocus) {
    }

    /**
     * Negative positions, such as -1 for no selection, are not reported.
     */
    void notifyItemSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                            int position, int subposition) {
        if (itemSelectedListener != null && position >= 0) {
            itemSelectedListener.onItemSelected(position);
        }
    }

    /**
     * A null adapter is ignored and the current data is kept; otherwise the data and position are
     * replaced and applied through refreshAdapter.
     */
    public final void setAdapterAndPosition(ObjectAdapter adapter, int position) {
        if (adapter == null) {
            return;
        }
        adapterData = adapter;
        pendingPosition = position;
        refreshAdapter();
    }

    /**
     * The global focus listener is registered only while the view is attached, and is removed
     * before the base detach runs.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Every long press is consumed here and gets no further handling.
        return true;
    }

    /**
     * Called for every focus change in the window. Once focus is back inside the grid, the view
     * marked when focus left is unmarked and forgotten.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        boolean isOwnFocusChanged = !hasFocus();
        if (isOwnFocusChanged) {
            // Focus left this grid: keep the selected item marked as selected
            if (indexOfChild(oldFocus) >= 0 && indexOfChild(newFocus) < 0) {
                // indexOfChild matches only direct children. The marked view is the one at the
                // selected position, which can differ from oldFocus.
                lastFocusedView = getLayoutManager().findViewByPosition(getSelectedPosition());
                if (lastFocusedView != null) {
                    lastFocusedView.setSelected(true);
                }
            }
        } else {
            if (lastFocusedView != null) {
                lastFocusedView.setSelected(false);
                lastFocusedView = null;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Sets the bridge adapter only when it is not already set. Example:
     * setAdapterAndPosition(data, 5) with no items waits through the observer and selects 5 when
     * items are inserted; with items present it selects 5 at once.
     */
    void updateAdapter() {
        if (adapterData == null) {
            return;
        }
        if (getAdapter() != bridgeAdapter) {
            setAdapter(bridgeAdapter);
        }
        if (bridgeAdapter.getItemCount() == 0 && pendingPosition >= 0) {
            lateSelectionObserver.startLateSelection();
        } else {
            if (pendingPosition >= 0) {
                setSelectedPosition(pendingPosition);
            }
        }
    }

    /**
     * Requesting the pending position again does nothing. During a late selection only
     * pendingPosition changes, so the newest request is the one applied when data arrives: waiting
     * for 5, then selectPosition(2), ends with 2 selected.
     */
    public void selectPosition(int position, boolean smooth) {
        if (pendingPosition == position) {
            return;
        }
        pendingPosition = position;
        if (lateSelectionObserver.lateSelectionPending) {
            return;
        }
        if (smooth) {
            setSelectedPositionSmooth(position);
        } else {
            setSelectedPosition(position);
        }
    }

    /**
     * Slot 0 holds the selected background and slot 1 the focused background; any other index
     * throws.
     */
    private void checkIndex(int index) {
        if (index < 0 || index >= 2) {
            throw new IndexOutOfBoundsException("Passed index is not in valid range " + "which is [0; 2).");
        }
    }

    /**
     * Builds an animator that moves the drawable's bounds from boundsStart to boundsEnd through
     * RectEvaluator.
     */
    @NonNull
    private Animator createSelectorAnimator(@Nullable Drawable drawable) {
        return ObjectAnimator.ofObject(drawable, BOUNDS, new RectEvaluator(), boundsStart, boundsEnd);
    }

    @Override
    public int getDescendantFocusability() {
        return super.getDescendantFocusability();
    }


    /**
     * From Lollipop on, the drawable is resolved against the context's theme.
     */
    private Drawable loadDrawable(@DrawableRes int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, getContext().getTheme());
        } else {
            return getResources().getDrawable(id);
        }
    }

    private void setFocusedBackground(@Nullable Drawable background) {
        setBackground(1, background);
    }

    /**
     * A non-null result from the listener wins; a null result or no listener falls back to the
     * grid's own focus search.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (focusSearchListener != null) {
            View result = focusSearchListener.onFocusSearch(focused, direction);
            if (result != null) {
                return result;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    private void setSelectedBackground(@Nullable Drawable background) {
        setBackground(0, background);
    }

    public void setFocusedBackground(@DrawableRes int backgroundResourceId) {
        setFocusedBackground(loadDrawable(backgroundResourceId));
    }

    public void setSelectedBackground(@DrawableRes int selectedResourceId) {
        setSelectedBackground(loadDrawable(selectedResourceId));
    }

    @Nullable
    private Drawable getBackground(int index) {
        checkIndex(index);
        return backgrounds[index];
    }

    /**
     * Replaces the slot's drawable, builds a new bounds animator for it and hooks the drawable's
     * callback to this view; with a null drawable no callback is set.
     */
    private void setBackground(int index, @Nullable Drawable background) {
        checkIndex(index);
        backgrounds[index] = background;
        animators[index] = createSelectorAnimator(background);
        setSelectorCallback(background);
    }

    @Nullable
    public Drawable getFocusedBackground() {
        return getBackground(1);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        this.focusSearchListener = listener;
    }

    @Nullable
    public OnFocusSearchListener getOnFocusSearchListener() {
        return focusSearchListener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return itemSelectedListener;
    }

    @Nullable
    public Drawable getSelectedBackground() {
        return getBackground(0);
    }

    /**
     * Rewraps the current data and reapplies pendingPosition. If no data was ever given, the
     * bridge wraps null and updateAdapter returns early.
     */
    public final void refreshAdapter() {
        bridgeAdapter.setAdapter(adapterData);
        updateAdapter();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
    }

    @Override
    public void setSelectedPositionSmooth(final int position, @Nullable ViewHolderTask task) {
        super.setSelectedPositionSmooth(position, task);
    }

    @Override
    public void setSelectedPositionSmooth(int position) {
        super.setSelectedPositionSmooth(position);
    }

    private void setSelectorVelocity(int velocity) {
    }

    private void setSelectorCallback(@Nullable Drawable selector) {
        if (selector != null) {
            selector.setCallback(selectorCallback);
        }
    }

    private void setViewSelected(@NonNull View view, boolean selected) {
        view.setSelected(selected);
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerView.getScrollState() == SCROLL_STATE_IDLE) {
                removeCallbacks(scrollEndRunnable);
                postDelayed(scrollEndRunnable, 0);
            } else {
                removeCallbacks(scrollEndRunnable);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    };

    /**
     * Interpolates each edge of the rectangle on its own and returns one shared Rect that is
     * overwritten on every call, so a caller must copy it to keep a value.
     */
    class RectEvaluator implements TypeEvaluator<Rect> {
        private final Rect result = new Rect();

        @Override
        @NonNull
        public Rect evaluate(float fraction, @NonNull Rect startValue, @NonNull Rect endValue) {
            // The cast truncates toward zero: with left going from 0 to 100, fraction 0.25 gives
            // 25 and fraction 0.333 gives 33.
            int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
            int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
            int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
            int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);
            result.set(left, top, right, bottom);
            return result;
        }
    }
}
