/*
 * Shows a board image and a name label inside one focusable frame, with a border layer that is
 * opaque only while the frame has focus. Children cannot take focus, so the whole card acts as a
 * single focus target.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.utils.HtmlUtils;

public class BoardView extends FrameLayout {
    private ImageView board;
    /**
     * Set once in the constructor; onFocusChanged still checks it for null because findViewById
     * returns null when the layout lacks the id.
     */
    private final View border;
    private TextView name;

    public BoardView(@NonNull Context context) {
        this(context, null);
    }

    public BoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_board, this);

        board = (ImageView) findViewById(R.id.board);
        name = (TextView) findViewById(R.id.name);
        // Draws the name with a synthetic bold stroke rather than a bold typeface.
        name.getPaint().setFakeBoldText(true);
        border = findViewById(R.id.border);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus stays on this frame and never reaches a child, so onFocusChanged here sees every
        // focus change of the card.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public ImageView getBoard() {
        return board;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (null != border) {
            border.setAlpha(gainFocus ? 1.f : 0.f);
        }
    }

    public void setBoard(int resId) {
        if (null != board) {
            // A resId of zero or below clears the image; any positive id is loaded as a drawable
            // resource.
            if (resId > 0) {
                board.setImageDrawable(getResources().getDrawable(resId));
            } else {
                board.setImageDrawable(null);
            }
        }
    }

    public void setName(String name) {
        if(null != this.name) {
            // HTML markup is stripped from the name before display.
            this.name.setText(HtmlUtils.stripHtml(name));
        }
    }

}
