/*
 * Shows a focusable rounded card with a cover image, the up, hot, category and title texts, and an
 * overlay that appears only while the card is focused. The four text setters pass their input
 * through HtmlUtils.stripHtml and silently skip when their view is missing. The card blocks child
 * focus, so onFocusChanged alone drives the overlay and the title's selected state. Callers can
 * switch the cover from stretched to centered with centerCover, or load a live badge with
 * showLiveIcon.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import app.image.ImageLoader2;

public class RoundedCardLayout extends FrameLayout {

    private RoundedImageView cover;
    private TextView upText;
    private TextView hotText;
    private TextView cate;
    private TextView title;
    private ImageView icon;
    private final View overlay;

    public RoundedCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundedCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.rounded_card, this,true);
        cover = (RoundedImageView) findViewById(R.id.cover);
        upText = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.up);
        hotText = (TextView) findViewById(R.id.hot);
        cate = (TextView) findViewById(R.id.cate);
        title = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);
        icon = (ImageView) findViewById(R.id.icon);
        // FIT_XY stretches the cover to fill the rounded frame, ignoring its aspect ratio.
        // centerCover can change this later.
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        cate.getPaint().setAntiAlias(true);//抗锯齿
        cate.getPaint().setDither(true); //防抖动
        overlay = findViewById(R.id.overlay);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void centerCover(){
        if (cover != null){
            // CENTER_INSIDE keeps the whole image visible and never scales it up, e.g. a small
            // icon stays centered instead of being stretched.
            cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public void showLiveIcon(){
        if (icon !=null){
            // The badge is a local drawable loaded through ImageLoader2 with the icon's own
            // context.
            ImageLoader2.Companion.getInstance().loadLocal(icon.getContext(),icon, R.drawable.icon_history_live);
        }
    }

    public TextView getCate() {
        return cate;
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
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (overlay != null) {
            // The overlay shows at full alpha while focused and vanishes on blur, without a new
            // layout pass.
            overlay.setAlpha(gainFocus ? 1.f : 0.f);
        }
        // The title's selected state mirrors focus, so any selected-state styling on the title
        // follows the card.
        title.setSelected(gainFocus);
    }

    public void setCate(String ca) {
        if (cate != null){
            // Visibility is forced on here, so the category shows whenever one is set, whatever
            // the layout's default is.
            cate.setVisibility(View.VISIBLE);
            cate.setText(HtmlUtils.stripHtml(ca));
        }
    }

    public void setCover(Drawable drawable) {
        if (cover != null){
            cover.setImageDrawable(drawable);
        }
    }

    public void setHot(String h) {
        if (hotText != null){
            hotText.setText(HtmlUtils.stripHtml(h));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setTitle(String ti) {
        if (title != null){
            title.setText(HtmlUtils.stripHtml(ti));
        }
    }

    public void setUp(String up) {
        if (upText != null){
            upText.setText(HtmlUtils.stripHtml(up));
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
