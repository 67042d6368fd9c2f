/*
 * Card for a board entry that inflates its own layout, with a cover image, a name, a description
 * and an action text, and exposes them through getters and null-checked setters. Only clicks on
 * the action text are forwarded. They go to an OnBoardClickListener that is read at click time, so
 * the listener can be set or replaced after construction. The card itself takes focus for key
 * navigation but not in touch mode.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evmeto.xl.douyutv.R;

public class BoardCardView extends CardView {
    private ImageView cover;
    private TextView description;
    private TextView name;
    private TextView actionText;
    private OnBoardClickListener onBoardClickListener;

    public BoardCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root adds the layout's views as children of the card, so
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_board_card, this);

        cover = (ImageView) findViewById(R.id.cover);
        name = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.description);
        actionText = (TextView) findViewById(R.id.actionText);

        // While no listener is set, clicks on the action text are ignored.
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoardClickListener != null) {
                    onBoardClickListener.onClick(v);
                }
            }
        });

        {
            // Children may draw outside the card's bounds.
            setClipChildren(false);

            setFocusable(true);
            setFocusableInTouchMode(false);
            // With FOCUS_AFTER_DESCENDANTS, the card takes focus itself only when none of its
            // descendants accepts it.
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public ImageView getCover() {
        return cover;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getName() {
        return name;
    }

    public OnBoardClickListener getOnBoardClickListener() {
        return onBoardClickListener;
    }

    /**
     * Each setter does nothing if the layout did not provide the matching view.
     */
    public void setCover(Drawable cover) {
        if (this.cover != null) {
            this.cover.setImageDrawable(cover);
        }
    }

    public void setDescription(String description) {
        if (this.description != null) {
            this.description.setText(description);
        }
    }

    public void setName(String name) {
        if (this.name != null) {
            this.name.setText(name);
        }
    }

    public void setOnBoardClickListener(OnBoardClickListener onBoardClickListener) {
        this.onBoardClickListener = onBoardClickListener;
    }

    public interface OnBoardClickListener {
        void onClick(View view);
    }
}
