/*
 * Base frame for history items. It inflates a shared base layout into itself, skips its own
 * drawing so only children draw, and lays out children by their optical bounds. Subclasses call
 * this single constructor and then inflate their own layout on top.
 */
package com.evmeto.xl.douyutv.widget.history.item;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

public class HistoryBaseView extends FrameLayout {

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells the renderer that the content does not overlap, so alpha changes
        // can be drawn without an offscreen layer.
        return false;
    }

    public HistoryBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_history_base, this, true);
        setWillNotDraw(true);
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
    }

    /**
     * A single static Rect shared by every instance, so any use of it must finish before another
     * instance touches it.
     */
    static final Rect TEMP_RECT = new Rect();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
