/*
 * A focusable card showing a rounded cover with uploader, count, category and title texts, plus a
 * border layer that is opaque only while the card has focus. The constructor inflates the layout
 * into itself, stretches the cover, smooths the category text and blocks child focus, so the card
 * is a single focus target whose focus changes drive the border. It sets no layout params itself,
 * so its size comes from the parent or the inflated layout.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoCardView extends FrameLayout {
    private final RoundedImageView cover;
    private final TextView up;
    private final TextView count;
    private final TextView cate;
    private final TextView title;
    /**
     * The focus highlight; its alpha is 1 while focused and 0 otherwise.
     */
    private final View border;

    public VideoCardView(Context context) {
        this(context, null);
    }

    public VideoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot true makes the inflated views children of this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_card, this, true);
        cover = (RoundedImageView) findViewById(R.id.cover);
        up = (TextView) findViewById(R.id.up);
        count = (TextView) findViewById(R.id.count);
        cate = (TextView) findViewById(R.id.cate);
        title = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);

        // FIT_XY stretches the cover to its bounds until resetCoverScale switches it.
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        // Anti-aliasing and dithering smooth how the category text is drawn.
        cate.getPaint().setAntiAlias(true);
        cate.getPaint().setDither(true);
        border = findViewById(R.id.border);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Children never take focus, so focus changes reach this card's onFocusChanged.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes skip an offscreen layer.
        return false;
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
        // Calls super first so the framework's focus handling completes before the border is shown
        // or hidden.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The check covers a layout without a border view.
        if (null != border) {
            border.setAlpha(gainFocus ? 1.f : 0.f);
        }
    }

    public void setCate(String data) {
        if(null != cate) {
            // HTML markup is stripped before display, as in every text setter here.
            cate.setText(HtmlUtils.stripHtml(data));
        }
    }

    public void setCount(String count) {
        if(null != this.count) {
            this.count.setText(HtmlUtils.stripHtml(count));
        }
    }

    public void setCover(Drawable drawable) {
        if (null != cover) {
            // A null drawable clears the cover.
            cover.setImageDrawable(drawable);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setTitle(String title) {
        if(null != this.title) {
            this.title.setText(HtmlUtils.stripHtml(title));
        }
    }

    public void setUp(String up) {
        if(null != this.up) {
            this.up.setText(HtmlUtils.stripHtml(up));
        }
    }

    public void resetCoverScale() {
        if(null != cover) {
            // CENTER_INSIDE shrinks the image only as needed to fit, keeps its aspect ratio and
            // never enlarges it. It replaces the constructor's FIT_XY, and nothing here switches
            // back.
            cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public void setFocusChangeListener(FocusChangeListener l) {
    }

    public interface FocusChangeListener {
    }
}
