package com.evmeto.lib.http;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the native request-signing library that MakeUrlClient wraps (not available). It
 * holds no keys and signs nothing for real: an auth is the MD5 of the path and parameters, a
 * signed URL is the URL with its parameters and that auth, encryption and encoding hand the text
 * back unchanged. The API
 * stand-in does not check signatures.
 */
public class JniMakeUrl {

    /** The auth of a request: the MD5 of its path and parameters. */
    public String newmakeUrl(Context appCtx, String url, String[] keys, String[] values, String[] keys2,
                             String[] values2, int serverType, int sortMode) {
        return md5(url + query(keys, values, keys2, values2));
    }

    /** A signed URL: the URL with its parameters and their auth. */
    public String makeUrl(Context appCtx, String url, String[] keys, String[] values, String[] keys2,
                          String[] values2, int urlType, int sortMode) {
        String query = query(keys, values, keys2, values2);
        return url + query + (query.isEmpty() ? "" : "&") + "auth=" + md5(url + query);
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

    private static String query(String[] keys, String[] values, String[] keys2, String[] values2) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; keys != null && i < keys.length; i++) {
            query.append(query.length() > 0 ? "&" : "").append(keys[i]).append('=').append(values[i]);
        }
        for (int i = 0; keys2 != null && i < keys2.length; i++) {
            query.append(query.length() > 0 ? "&" : "").append(keys2[i]).append('=').append(values2[i]);
        }
        return query.toString();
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
