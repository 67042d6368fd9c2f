/*
 * Converts HTML to its displayed text with Html.fromHtml after trimming; null or empty input
 * returns "".
 */
package com.evmeto.xl.douyutv.utils;

import android.text.Html;
import android.text.TextUtils;

public final class HtmlUtils {
    public static String stripHtml(String value) {
        if (TextUtils.isEmpty(value)) return "";
        return String.valueOf(Html.fromHtml(value.trim()));
    }

}
