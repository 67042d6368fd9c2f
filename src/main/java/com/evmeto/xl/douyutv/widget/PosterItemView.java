/*
 * Builds a focusable card that shows a rounded cover image plus content, location and hot-number
 * text, inflating its layout into itself and sizing itself from dimension resources. Callers fill
 * it through the setters, which strip HTML from text before display. Focus changes toggle a focus
 * indicator that starts hidden, and child views are kept from taking focus so the card itself is
 * the focus target.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class PosterItemView extends FrameLayout {
    private RoundedImageView cover;

    private TextView contentText;
    private TextView location;
    private TextView hotNum;
    private View focusIndicator;

    public PosterItemView(@NonNull Context context) {
        this(context, null);
    }

    public PosterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this card, so they
        // can be found by id right after.
        LayoutInflater.from(getContext()).inflate(R.layout.view_poster_item, this, true);
        cover = (RoundedImageView) findViewById(R.id.cover);
        location = findViewById(R.id.location);
        hotNum = findViewById(R.id.hot_num);
        contentText = findViewById(R.id.content);
        focusIndicator = findViewById(R.id.focus_indicator);
        // The indicator starts hidden; onFocusChanged shows it only while the card holds focus.
        focusIndicator.setVisibility(View.GONE);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Blocking descendants keeps focus on the card itself, so focus changes reach
        // onFocusChanged here rather than inner views.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        setBackgroundResource(R.drawable.poster_item_background);
        // Width and height are fixed pixel sizes from dimension resources; MarginLayoutParams lets
        // a parent apply margins to the card.
        setLayoutParams(new ViewGroup.MarginLayoutParams(context.getResources().getDimensionPixelSize(R.dimen.poster_item_width),
                context.getResources().getDimensionPixelSize(R.dimen.poster_item_height)));
    }

    public RoundedImageView getCover() {
        return cover;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // Shows the indicator on gaining focus and hides it on losing focus, before the framework
        // handles the change.
        if (gainFocus) {
            focusIndicator.setVisibility(View.VISIBLE);
        } else {
            focusIndicator.setVisibility(View.GONE);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setContent(String content) {
        if (contentText != null) {
            // Text passes through HtmlUtils.stripHtml before display; the null check skips the
            // call if the layout has no view with this id.
            contentText.setText(HtmlUtils.stripHtml(content));
        }
    }

    public void setCover(Drawable cover) {
        if (this.cover != null) {
            this.cover.setImageDrawable(cover);
        }
    }

    public void setHotNum(String content) {
        if (hotNum != null) {
            hotNum.setText(HtmlUtils.stripHtml(content));
        }
    }

    public void setLocation(String location) {
        if (this.location != null) {
            this.location.setText(HtmlUtils.stripHtml(location));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
