/*
 * A focusable entry card that inflates its layout into itself and keeps focus on the card rather
 * than its children. On each focus change it animates a zoom through FocusZoomHelper and toggles
 * an indicator view. All setup happens in the three-argument constructor; the two-argument one
 * passes a default style of 0.
 */
package com.evmeto.xl.douyutv.widget.history;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ShadowOverlayContainer;

import com.evmeto.xl.douyutv.R;

import app.shadow.FocusZoomHelper;

@Deprecated
public class LiveApicalHistoryEntryView extends ShadowOverlayContainer {

    private FocusZoomHelper focusNotifier;
    private View indicatorView;

    public LiveApicalHistoryEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    void notifyFocusChanged(boolean hasFocus) {
        // Null until the constructor's last line, so a focus change that arrives earlier skips the
        // animation instead of failing.
        if (focusNotifier != null) {
            focusNotifier.animateFocus(this, hasFocus);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        notifyFocusChanged(focused);
        // The indicator is looked up from the inflated layout; if the layout lacks it,
        // findViewById gives null and this step is skipped.
        if (indicatorView != null) {
            indicatorView.setVisibility(focused ? VISIBLE : GONE);
        }
    }

    public LiveApicalHistoryEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_live_apical_history_entry, this);

        findViewById(R.id.entry_card_view_1);

        findViewById(R.id.entry_card_view_2);

        indicatorView = findViewById(R.id.card_view_indicator);

        // The card itself takes focus and its children are blocked from it. D-pad focus therefore
        // lands on the card as a whole, and onFocusChanged fires once for the entire card.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Shadow drawing is set up only after the layout is inflated and the focus rules are in
        // place.
        prepareParentForShadow(this);
        initialize(true, true, true);

        focusNotifier = new FocusZoomHelper(context, 4, true);
    }
}
