package com.evmeto.tv.android.utils;

import com.evmeto.tv.android.application.helper.HttpCache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's OkHttp client, on the HTTP cache once one is made.
 */
public class HttpClientUtils {

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .cache(HttpCache.get())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
