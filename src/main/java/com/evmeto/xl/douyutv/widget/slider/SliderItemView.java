/*
 * Inflates the slider item layout into itself and keeps references to its cover image, category
 * text and circular icon, which callers reach through getters. setCover puts a drawable into the
 * inflated cover view. setCate and setIcon only replace the stored references and leave the
 * inflated hierarchy untouched.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

import com.evmeto.xl.douyutv.widget.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class SliderItemView extends FrameLayout {

    private TextView cate;
    private RoundedImageView cover;
    private CircleImageView icon;

    public SliderItemView(@NonNull Context context) {
        this(context, null);
    }

    public SliderItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        context.getResources();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's views as children, so the findViewById
        // lookups below must come after this step.
        inflater.inflate(R.layout.view_slider_item, this);

        cover = (RoundedImageView) findViewById(R.id.cover);
        cate = (TextView) findViewById(R.id.cate);
        icon = (CircleImageView) findViewById(R.id.icon);

        // Turns focus off for the item itself; its children keep their own focusable setting.
        setFocusable(false);
    }

    public TextView getCate() {
        return cate;
    }

    public RoundedImageView getCover() {
        return cover;
    }

    public CircleImageView getIcon() {
        return icon;
    }

    public void setCate(TextView cate) {
        this.cate = cate;
    }

    public void setCover(Drawable cover) {
        // Does nothing when findViewById found no cover view and returned null.
        if (this.cover != null) this.cover.setImageDrawable(cover);
    }

    public void setIcon(CircleImageView icon) {
        this.icon = icon;
    }
}
