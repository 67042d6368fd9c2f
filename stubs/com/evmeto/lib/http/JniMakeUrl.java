package com.evmeto.lib.http;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the native request-signing library that MakeUrlClient wraps (not available). It
 * holds no keys and signs nothing for real: a "signed" URL is the URL with its parameters and an
 * auth that is the MD5 of them, encryption and encoding hand the text back unchanged. The API
 * stand-in does not check signatures.
 */
public class JniMakeUrl {

    public String newmakeUrl(Context appCtx, String url, String[] keys, String[] values, String[] keys2,
                             String[] values2, int serverType, int sortMode) {
        StringBuilder query = new StringBuilder();
        append(query, keys, values);
        append(query, keys2, values2);
        return url + query + (query.length() > 0 ? "&" : "") + "auth=" + md5(query.toString());
    }

    public String makeUrl(Context appCtx, String url, String[] keys, String[] values, String[] keys2,
                          String[] values2, int urlType, int sortMode) {
        return newmakeUrl(appCtx, url, keys, values, keys2, values2, urlType, sortMode);
    }

    public String[] getVideoAuth(Context appCtx, int method, long time, String authString, String[] keys,
                                 String[] values, String[] dynamicSecret, String[] cdnList) {
        String base = method + "|" + time + "|" + authString;
        return new String[]{md5(base + "|0"), md5(base + "|1"), md5(base + "|2")};
    }

    public String dataEncrypt(Context appCtx, String src, int method) {
        return src;
    }

    public String authcodeDecode(Context appCtx, String src, String key) {
        return src;
    }

    public String authcodeEncode(Context appCtx, String src, String key) {
        return src;
    }

    public String sdkVersion() {
        return "stand-in";
    }

    public String sc(Context appCtx) {
        return "";
    }

    public String sk(Context appCtx) {
        return "";
    }

    public String skinHttpAuth(Context appCtx, String resourcePath, String skinListUrl, String skinWebSite) {
        return skinListUrl;
    }

    private static void append(StringBuilder query, String[] keys, String[] values) {
        for (int i = 0; keys != null && i < keys.length; i++) {
            query.append(query.length() > 0 ? "&" : "").append(keys[i]).append('=').append(values[i]);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
