/*
 * A focusable card that shows a rounded cover image inside a leanback shadow container and marks
 * focus with a border view and a focus effect. The constructor inflates the card layout into
 * itself, hides the border and sets up shadow and focus handling. setupCover loads an image into
 * the cover, and focus changes toggle the border and apply the effect.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.focus.FocusHelper;
import com.evmeto.xl.douyutv.utils.ImageUrlHelper;
import androidx.leanback.widget.ShadowOverlayContainer;
import com.makeramen.roundedimageview.RoundedImageView;

public class ImageCardView extends ShadowOverlayContainer
{
    private View inflatedView;
    private RoundedImageView coverView;
    private View borderView;
    private FocusHelper focusHelper;

    public ImageCardView(Context context) {
        this(context, null);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this container makes inflate return the container itself, so the cover and
        // border are found among its children just below.
        this.inflatedView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_image_card_view, this, true);
        this.coverView = (RoundedImageView) this.findViewById(R.id.cover);
        this.borderView = this.findViewById(R.id.border);

        // The border starts hidden and is shown only while the card has focus.
        this.borderView.setVisibility(View.GONE);

        prepareParentForShadow(this);
        // Sets up the container's shadow overlay with all three options on, after the card's
        // children are in place.
        this.initialize(true, true, true);

        this.setClipChildren(false);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The card takes focus itself and keeps it from its children, so key focus never lands on
        // the cover or border.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        this.focusHelper = new FocusHelper(context, 4, true);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework draw alpha changes without an offscreen layer.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running animation on the card before it leaves the window.
        this.clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setupCover(String coverUrl) {
        // Decodes as RGB_565 to use 2 bytes a pixel instead of 4; the default card image shows
        // while loading and on failure, and the resized result is what goes into the disk cache.
        Glide.with(app.global.AppHolder.application)
                .load(ImageUrlHelper.Companion.formatUrl(coverUrl))
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.image_player_card_def)
                .error(R.drawable.image_player_card_def)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(coverView);
    }

    public RoundedImageView getCover() {
        return coverView;
    }

    public void setCover(Drawable drawable) {
        if(this.coverView != null) {
            this.coverView.setImageDrawable(drawable);
        }

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.updateFocus(gainFocus);
        // Border visibility follows focus: shown on gain, gone on loss.
        borderView.setVisibility(gainFocus ? View.VISIBLE : View.GONE);
    }

    void updateFocus(boolean hasFocus) {
        if(this.focusHelper != null) {
            this.focusHelper.applyFocusEffect(this, hasFocus);
        }
    }
}
