/*
 * A fixed-size focusable card showing a rounded cover, a circular image and four text fields: up,
 * hot, cate and title. The constructor inflates the layout into itself, stretches the cover,
 * smooths the category text, blocks child focus and sizes the card from the card_cover dimensions.
 * Text setters strip HTML before display, and every setter does nothing when its view is missing.
 * Both image views accept drawables directly or through their getters. resetCoverScale switches
 * the cover from stretching to fitting inside.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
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
import com.makeramen.roundedimageview.RoundedImageView;

public class UserCardView extends FrameLayout {
    /**
     * Assigned once in the constructor; the setters still check for null because findViewById
     * returns null for ids the layout lacks.
     */
    private final RoundedImageView cover;
    private final CircleImageView ivUp;
    private final TextView up;
    private final TextView hot;
    private final TextView cate;
    private final TextView title;

    public UserCardView(@NonNull Context context) {
        this(context, null);
    }

    public UserCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated views children of this frame.
        LayoutInflater.from(context).inflate(R.layout.view_user_card, this, true);

        cover = (RoundedImageView) findViewById(R.id.cover);
        ivUp = (CircleImageView) findViewById(R.id.iv_up);
        up = (TextView) findViewById(R.id.up);
        hot = (TextView) findViewById(R.id.hot);
        cate = (TextView) findViewById(R.id.cate);
        title = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);

        // FIT_XY stretches the cover to its bounds, ignoring aspect ratio, until resetCoverScale
        // changes it.
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        // Anti-aliasing and dithering smooth how the category text is drawn.
        cate.getPaint().setAntiAlias(true);
        cate.getPaint().setDither(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus and clicks land on the card as a whole, never on a child.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Width and height come from the two card_cover dimension resources; a parent that adds
        // the card without its own params keeps them.
        ViewGroup.MarginLayoutParams paras = new ViewGroup.MarginLayoutParams(context.getResources().getDimensionPixelSize(R.dimen.card_cover_width),
                context.getResources().getDimensionPixelSize(R.dimen.card_cover_height));
        setLayoutParams(paras);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes skip an offscreen layer.
        return false;
    }

    public RoundedImageView getCover() {
        return cover;
    }

    public CircleImageView getIvUp() {
        return ivUp;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setCate(String cate) {
        if (null != this.cate) {
            // HTML markup is stripped before the text is shown, as in every text setter here.
            this.cate.setText(HtmlUtils.stripHtml(cate));
        }
    }

    public void setCover(Drawable cover) {
        if (null != this.cover) {
            this.cover.setImageDrawable(cover);
        }
    }

    public void setHot(String hot) {
        if (null != this.hot) {
            this.hot.setText(HtmlUtils.stripHtml(hot));
        }
    }

    public void setIvUp(Drawable drawable) {
        if (null != ivUp) {
            // A null drawable clears the circular image.
            ivUp.setImageDrawable(drawable);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setTitle(String title) {
        if (null != this.title) {
            this.title.setText(HtmlUtils.stripHtml(title));
        }
    }

    public void setUp(String up) {
        if (null != this.up) {
            this.up.setText(HtmlUtils.stripHtml(up));
        }
    }

    /**
     * CENTER_INSIDE shrinks the image only as needed to fit, keeps its aspect ratio and never
     * enlarges it. Nothing in this class switches back to FIT_XY afterwards.
     */
    public void resetCoverScale() {
        if (null != cover) {
            cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }
}
