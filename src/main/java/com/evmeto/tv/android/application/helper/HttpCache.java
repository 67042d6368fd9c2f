package com.evmeto.tv.android.application.helper;

import java.io.File;

import okhttp3.Cache;

/**
 * The disk cache of the app's HTTP answers: made once at start, then used by every client that
 * HttpClientUtils builds.
 */
public class HttpCache {

    private static Cache sCache;

    public HttpCache(File directory, long maxSize) {
        sCache = new Cache(directory, maxSize);
    }

    /** The cache, or null before one was made. */
    public static Cache get() {
        return sCache;
    }
}
