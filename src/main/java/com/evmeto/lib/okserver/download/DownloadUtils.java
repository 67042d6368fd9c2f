package com.evmeto.lib.okserver.download;

import android.net.Uri;
import android.text.TextUtils;

public class DownloadUtils {

    /** The last path segment of the url, e.g. "app.apk" of "http://host/dl/app.apk?v=2". */
    public static String getUrlFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }
}
