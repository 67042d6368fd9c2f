/*
 * A shadowed card that reacts to each focus change in three steps. It forwards the change to an
 * optional listener, runs a zoom animation through a FocusZoomHelper when one is present, and
 * shows its indicator view only while focused.
 */
package com.evmeto.xl.douyutv.widget.history;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ShadowOverlayContainer;

import app.shadow.FocusZoomHelper;

@Deprecated
public class LiveApicalHistoryCardView extends ShadowOverlayContainer {

    private View indicatorView;

    private FocusZoomHelper focusNotifier;

    void notifyFocusChanged(boolean hasFocus) {
        if (focusNotifier != null) {
            focusNotifier.animateFocus(this, hasFocus);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        // Super runs first so the view's focused state is already updated before the listener, the
        // zoom and the indicator react.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(this, focused);
        }
        notifyFocusChanged(focused);
        if (indicatorView != null) {
            // GONE rather than INVISIBLE, so the indicator takes no layout space while the card is
            // unfocused.
            indicatorView.setVisibility(focused ? VISIBLE : GONE);
        }
    }

    /**
     * Held in its own field, so it fires in addition to any listener set through
     * setOnFocusChangeListener, which super.onFocusChanged calls.
     */
    private OnFocusChangeListener focusChangeListener;

    public void setFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    protected LiveApicalHistoryCardView(Context context) {
        super(context);
    }
}
