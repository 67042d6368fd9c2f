/*
 * Shows one category tile: a square icon loaded from a URL, a name, and a border layer that is
 * opaque only while the tile has focus. bind fills the icon and name from a LiveCate2Bean, while
 * setImage and setName set them one at a time.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.LiveCate2Bean;
import com.evmeto.xl.douyutv.utils.UrlUtils;

import app.image.ImageLoader2;

public class CateItemView extends LinearLayout {
    private ImageView image;
    private View border;
    private TextView name;

    /**
     * Only the Context constructor exists, so this view cannot be inflated from XML and is built
     * in code.
     */
    public CateItemView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.view_cate_item, this);
        image = findViewById(R.id.image);
        border = findViewById(R.id.border);
        name = findViewById(R.id.cate_name);
        setFocusable(true);
    }

    public void bind(LiveCate2Bean data) {
        // Looks the children up again by id; since nothing re-inflates the layout, these are the
        // views found in the constructor.
        image = findViewById(R.id.image);
        name = findViewById(R.id.cate_name);
        border = findViewById(R.id.border);

        // The icon URL passes through UrlUtils.toHttp before loading.
        ImageLoader2.Companion.getInstance().loadUrl(
                getContext(),
                image,
                UrlUtils.INSTANCE.toHttp(data.getSquareIconUrl()));

        name.setText(data.getCate2Name());
    }

    public void reset() {

    }

    public View getBorder() {
        return border;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The border is fully opaque while focused and transparent otherwise.
        if (null != border) {
            border.setAlpha(gainFocus ? 1.f : 0.f);
        }
    }

    public void setImage(String url) {
        // The URL goes through UrlUtils.toHttp, as in bind.
        ImageLoader2.Companion.getInstance().loadUrl(getContext(), image, UrlUtils.INSTANCE.toHttp(url));
    }

    public void setName(String name) {
        this.name.setText(name);
    }
}
