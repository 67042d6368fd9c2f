/*
 * A frame that inflates the history list layout into itself and lets its children take focus
 * before it does. Clipping is turned off so children can draw past its edges. The two-argument
 * constructor delegates with a default style of 0.
 */
package com.evmeto.xl.douyutv.widget.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

@Deprecated
public class LiveApicalHistoryListView extends FrameLayout {

    public interface ChildFocusChangeListener {
    }

    public LiveApicalHistoryListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setChildFocusChangeListener(ChildFocusChangeListener listener) {
    }

    public LiveApicalHistoryListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_live_apical_history_list, this, true);
        ImageView indicatorView = findViewById(R.id.list_indicator_view);
        LinearLayout listContainer = findViewById(R.id.list_container_view);

        setFocusable(true);
        // With clipping off for both children and padding, a child that grows or casts a shadow
        // can extend beyond this frame's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // A child is offered focus first; the frame takes focus itself only when no child accepts
        // it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }
}
