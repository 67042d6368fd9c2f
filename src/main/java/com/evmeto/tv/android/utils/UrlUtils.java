package com.evmeto.tv.android.utils;

import android.net.Uri;

import java.util.Map;

/**
 * Query strings for the app's request addresses.
 */
public class UrlUtils {

    /** path followed by the params as an encoded query (path is expected to end in "?"). */
    public static String buildUrl(String path, Map<String, String> params) {
        StringBuilder url = new StringBuilder(path);
        if (params != null) {
            String separator = "";
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(separator).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
                separator = "&";
            }
        }
        return url.toString();
    }
}
