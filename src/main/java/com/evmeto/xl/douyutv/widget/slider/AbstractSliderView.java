/*
 * A FrameLayout base for slider elements that keeps a visible flag, changed through
 * setVisibility(boolean, boolean), and reports each change to one optional Callback2. Subclasses
 * supply bind, setActive and setInnerVisible from SliderElement, and getBounds hands out a Rect
 * that is created lazily for each instance.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 抽象的SliderView
 */
abstract class AbstractSliderView extends FrameLayout implements SliderElement<ImageView> {

    /**
     * Shared sentinel that getBounds compares by identity and replaces on first call, so no
     * instance hands out this static Rect.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();
    private Callback2 callback = null;
    private boolean visible = true;
    private Rect bounds = EMPTY_BOUNDS;

    public AbstractSliderView(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractSliderView(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void notifyCallback() {
        Callback2 callback = getCallback();
        if (callback != null) {
            callback.onStateChanged(this);
        }
    }

    // the second argument is not used; the callback is always notified on change
    public boolean setVisibility(boolean visible, boolean add2notify) {
        // Only a real change updates the flag, switches the view between VISIBLE and GONE and
        // notifies; calling with true while already visible returns false and does nothing.
        boolean changed = this.visible != visible;
        if (changed) {
            this.visible = visible;
            setVisibility(visible?VISIBLE:GONE);
            notifyCallback();
        }
        return changed;
    }

    @Override
    public Rect getBounds() {
        if (bounds == EMPTY_BOUNDS) {
            bounds = new Rect();
        }
        return bounds;
    }

    public Callback2 getCallback() {
        return callback;
    }

    public final void setCallback(@Nullable Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void getDrawingRect(Rect outRect) {
        super.getDrawingRect(outRect);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Receives the element whenever notifyCallback runs, which setVisibility(boolean, boolean)
     * does on each change.
     */
    public interface Callback2 {
        void onStateChanged(@NonNull SliderElement element);
    }
}
