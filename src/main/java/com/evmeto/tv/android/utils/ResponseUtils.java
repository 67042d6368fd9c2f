package com.evmeto.tv.android.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Text from the API as the older Java app shows it.
 */
public class ResponseUtils {

    /** Null becomes "", HTML entities the API sends in names are decoded, and the ends are trimmed. */
    public static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }

    /** Like sanitize, and line breaks, which a one-line name can't show, become spaces. */
    public static String filter(String value) {
        return sanitize(value).replace('\n', ' ').replace('\r', ' ');
    }

    /** 12345 -> "1.2万"; below ten thousand the number as it is; text that is no number as it is. */
    public static String formatCount(String count) {
        try {
            long n = Long.parseLong(count.trim());
            if (n < 10000) {
                return String.valueOf(n);
            }
            return String.format(java.util.Locale.US, "%.1f万", n / 10000.0);
        } catch (RuntimeException e) {
            return count;
        }
    }

    /** The whole seconds of an ad's showtime ("5", "5.0", " 5 "), or "" when it holds none. */
    public static String parseShowtime(String showtime) {
        if (TextUtils.isEmpty(showtime)) {
            return "";
        }
        try {
            return String.valueOf((long) Double.parseDouble(showtime.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The "data" member of an API answer {"error":0,"data":...} as JSON text; other text as it is. */
    public static String unwrapData(String response) {
        try {
            JsonElement root = new JsonParser().parse(response);
            if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                if (object.has("data")) {
                    return object.get("data").toString();
                }
            }
        } catch (RuntimeException e) {
            // not JSON: handed on as it is
        }
        return response;
    }
}
