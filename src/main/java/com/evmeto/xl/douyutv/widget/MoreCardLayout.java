/*
 * Shows a focusable card with a cover image and a title, which can also act as a "more" entry.
 * showMore writes a fixed title and reveals the more icon. setCover and setTitle both hide that
 * icon again, so showMore has to be the last of these calls for the icon to stay visible.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

import com.evmeto.xl.douyutv.utils.HtmlUtils;

public class MoreCardLayout extends FrameLayout {

    private final ImageView cover;
    private final TextView title;
    private ImageView moreIcon;

    public MoreCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public MoreCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_more_card, this, true);
        cover = (ImageView) findViewById(R.id.cover);
        title = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);
        moreIcon = (ImageView) findViewById(R.id.more);
        title.getPaint().setAntiAlias(true);//抗锯齿
        title.getPaint().setDither(true); //防抖动

        setFocusable(true);
        setFocusableInTouchMode(true);
        // The card keeps focus itself, and its children are never focused.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Default wrap-content margin params let the card size to its content. A parent that adds
        // it with its own params replaces these.
        setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showMore() {
        title.setText("更多");
        moreIcon.setVisibility(VISIBLE);
    }

    public ImageView getCover() {
        return cover;
    }

    public void setCover(Drawable drawable) {
        if (cover != null) {
            cover.setImageDrawable(drawable);
        }
        // Setting a cover marks a normal card, so the more icon goes away.
        moreIcon.setVisibility(GONE);
    }

    public void setTitle(String ti) {
        if (title != null) {
            // The title text goes through HtmlUtils.stripHtml before it is displayed.
            title.setText(HtmlUtils.stripHtml(ti));
        }
        moreIcon.setVisibility(GONE);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
