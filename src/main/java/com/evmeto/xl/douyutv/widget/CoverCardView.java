/*
 * A fixed-size focusable card showing a rounded cover with uploader, count, category and title
 * texts. The constructor inflates the layout into itself, stretches the cover, smooths the
 * category text, blocks child focus and sets margin params sized from the card_cover dimensions.
 * Each text setter strips HTML before display, and every setter does nothing when its child view
 * is missing.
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

import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class CoverCardView extends FrameLayout {
    /**
     * Assigned once in the constructor; the setters still check for null because findViewById
     * returns null for ids the layout lacks.
     */
    private final RoundedImageView cover;
    private final TextView up;
    private final TextView count;
    private final TextView cate;
    private final TextView title;

    public CoverCardView(Context context) {
        this(context, null);
    }

    public CoverCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CoverCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot true, so the layout's views become children of this frame.
        LayoutInflater.from(getContext()).inflate(2131493063, this, true);
        cover = (RoundedImageView) findViewById(R.id.cover);
        up = (TextView) findViewById(R.id.up);
        count = (TextView) findViewById(R.id.count);
        cate = (TextView) findViewById(R.id.cate);
        title = (TextView) findViewById(com.evmeto.xl.douyutv.R.id.title);

        // FIT_XY stretches the cover to fill its bounds exactly, ignoring the image's aspect
        // ratio.
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        // Anti-aliasing and dithering smooth how the category text is drawn.
        cate.getPaint().setAntiAlias(true);
        cate.getPaint().setDither(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Children never take focus, so the card is focused and clicked as one unit.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setBackgroundResource(2131165635);
        // Sizes the card from the two dimension resources; a parent that adds this card without
        // its own params keeps this width and height.
        ViewGroup.MarginLayoutParams paras = new ViewGroup.MarginLayoutParams(context.getResources().getDimensionPixelSize(R.dimen.card_cover_width),
                context.getResources().getDimensionPixelSize(R.dimen.card_cover_height));
        setLayoutParams(paras);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes skip the offscreen layer.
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
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setCate(String cate) {
        if (null != this.cate) {
            // A null cate reaches HtmlUtils.stripHtml unchanged by this method.
            this.cate.setText(HtmlUtils.stripHtml(cate));
        }
    }

    public void setCover(Drawable cover) {
        if (null != this.cover) {
            // A null drawable clears the cover.
            this.cover.setImageDrawable(cover);
        }
    }

    public void setCount(String count) {
        if (null != this.count) {
            this.count.setText(HtmlUtils.stripHtml(count));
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
}
