/*
 * Glide module that keeps the default options and registers UrlStreamLoader.Factory for the
 * GlideUrl to InputStream pair, so URL images are fetched through that loader.
 */
package com.evmeto.tv.android.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class BaseGlideModule implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        //注册从该数据模型到输入流的加载工厂
        registry.register(GlideUrl.class, InputStream.class, new UrlStreamLoader.Factory());
    }
}
