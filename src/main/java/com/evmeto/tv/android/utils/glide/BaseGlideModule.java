package com.evmeto.tv.android.utils.glide;

import android.content.Context;

import com.bumptech.glide.l;
import com.bumptech.glide.load.c.d_2;
import com.bumptech.glide.m;

import java.io.InputStream;

public class BaseGlideModule implements com.bumptech.glide.e.a_2 {
    @Override
    public void a(Context context, m builder) {
    }

    @Override
    public void a(Context context, l registry) {
        //注册从该数据模型到输入流的加载工厂
        registry.a(d_2.class, InputStream.class, new UrlStreamLoader.Factory());
    }
}
