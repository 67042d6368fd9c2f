/*
 * Hands Glide an HTTP fetcher for each GlideUrl it loads. Glide builds the loader through the
 * nested Factory, which holds no state, so teardown has nothing to release.
 */
package com.evmeto.tv.android.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Loads an image URL's bytes over HTTP for Glide.
 */
public class UrlStreamLoader implements StreamModelLoader<GlideUrl> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // A new fetcher is made per request; width and height play no part in what is fetched, so
        // the whole response stream is handed to Glide.
        return new HttpUrlFetcher(model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new UrlStreamLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
