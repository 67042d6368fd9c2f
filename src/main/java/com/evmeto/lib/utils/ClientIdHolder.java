/*
 * Keeps one process-wide client id in a static field; reads return a fixed fallback constant while
 * the field is null or empty.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

public class ClientIdHolder {
    private static String clientId = "";

    public static String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            return "10000000000000000000000000001511";
        }
        return clientId;
    }

    public static void setClientId(String clientId) {
        ClientIdHolder.clientId = clientId;
    }
}
