/*
 * Splits a URL at "?" and turns the query part into a map of keys and values. UrlPage returns the
 * text before the "?", TruncateUrlPage returns the text after it, and URLRequest builds its map
 * from the latter. Every method trims and lowercases the URL first, so keys, values and page come
 * back in lowercase.
 */
package com.evmeto.dlna.parser;

import java.util.HashMap;
import java.util.Map;

public class CRequest {
    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;

        // A null URL throws NullPointerException here.
        strURL = strURL.trim().toLowerCase();

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }

        return strPage;
    }

    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        strURL = strURL.trim().toLowerCase();

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    // Only the text between the first and second "?" is kept.
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");
            // Example: "a=1&b&&=2&c=3=4" gives a→"1", b→"", ""→"2" and c→"3". The empty piece from
            // "&&" is skipped, and a later duplicate key overwrites the earlier one.
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }
}
