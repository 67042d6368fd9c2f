package com.evmeto.tv.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from a url into an image view, showing the placeholder until it comes and if it
 * fails.
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
