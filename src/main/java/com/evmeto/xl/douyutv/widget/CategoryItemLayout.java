/*
 * Shows a focusable category tile with an icon loaded from a URL, a name and a randomly chosen
 * color background. Views are looked up in bind, not in the constructor. This means bind has to
 * run before the item first changes focus, because onFocusChanged recolors the name view.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.VideoCate2Bean;
import com.evmeto.xl.douyutv.utils.UrlUtils;

import app.image.ImageLoader2;

import java.util.Random;

public class CategoryItemLayout extends LinearLayout {

    private ImageView icon;
    private TextView name;
    private FrameLayout backgroundView;
    private Random random = new Random();
    private int[] backgrounds = {R.drawable.color1, R.drawable.color2, R.drawable.color3, R.drawable.color4, R.drawable.color5};

    public CategoryItemLayout(Context context) {
        super(context);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.category_item, this);
        setFocusable(true);
    }

    public void bind(VideoCate2Bean bean){
        icon = (ImageView) findViewById(R.id.cate_icon);
        backgroundView = (FrameLayout) findViewById(R.id.cate_background);
        name = (TextView) findViewById(R.id.name);

        // nextInt(5) yields 0 to 4, matching the five entries in backgrounds. Each bind draws
        // again, so rebinding the same bean can change its color.
        backgroundView.setBackgroundResource(backgrounds[random.nextInt(5)]);
        ImageLoader2.Companion.getInstance().loadUrl(getContext(), icon, UrlUtils.INSTANCE.toHttp(bean.getMobileIcon2()));
        name.setText(bean.getCate2Name());
    }

    public void reset() {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Focus switches the name strip between two color resources, using bg_orange while focused
        // and home_top_selected_word otherwise.
        if (gainFocus) {
            name.setBackgroundColor(getResources().getColor(R.color.bg_orange));
        } else {
            name.setBackgroundColor(getResources().getColor(R.color.home_top_selected_word));
        }
    }
}
