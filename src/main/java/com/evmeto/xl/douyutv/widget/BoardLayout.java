/*
 * Shows a board image with an overlay that appears only while the layout has focus. The layout
 * inflates both views and takes focus itself instead of its children. Callers swap the image by
 * drawable resource id through setBoard, or reach the ImageView directly through getBoard.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

public class BoardLayout extends RelativeLayout {

    private ImageView board;
    private final View overlay;

    public BoardLayout(@NonNull Context context) {
        this(context, null);
    }

    public BoardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.board, this);

        board = findViewById(R.id.board_image);
        overlay = findViewById(R.id.overlay);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Children can never take focus, so every focus change lands on this layout and
        // onFocusChanged drives the overlay.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (overlay != null) {
            // Alpha switches between fully shown and hidden instead of changing visibility, so the
            // layout is not measured again.
            overlay.setAlpha(gainFocus ? 1.f : 0.f);
        }
    }

    public void setBoard(int res) {
        if (board != null) {
            // Any id of 0 or below clears the image, e.g. setBoard(0) leaves the ImageView empty.
            if (res > 0) {
                board.setImageDrawable(getResources().getDrawable(res));
            } else {
                board.setImageDrawable(null);
            }
        }
    }

    public ImageView getBoard() {
        return board;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
