/*
 * A focusable history item that reports its focus state on the app-wide RxBusHolder bus. Each
 * focus gain or loss posts a new StateFlag whose active value matches the new state. Its children
 * never take focus, so the events describe the view as a whole. The shorter constructors delegate
 * down to the three-argument one.
 */
package com.evmeto.xl.douyutv.widget.history.item;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

import app.bus.RxBusHolder;
import app.state.StateFlag;

public class FocusBroadcastView extends HistoryBaseView {

    public FocusBroadcastView(@NonNull Context context) {
        this(context, null);
    }

    public FocusBroadcastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // A fresh flag per change, with active true on gain and false on loss, so each post
        // carries its own object.
        StateFlag flag = new StateFlag();
        flag.setActive(gainFocus);
        RxBusHolder.getBus().post(flag);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public FocusBroadcastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The base constructor has already inflated the shared base layout, so this layout is
        // added as further children of the same frame.
        LayoutInflater.from(getContext()).inflate(R.layout.view_focus_broadcast, this, true);
        setFocusable(true);
        setClickable(true);
        // The view skips its own onDraw and only its children are drawn.
        setWillNotDraw(true);
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
