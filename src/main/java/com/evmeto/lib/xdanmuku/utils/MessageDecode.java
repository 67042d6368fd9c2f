package com.evmeto.lib.xdanmuku.utils;

import android.os.Bundle;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Locale;

public class MessageDecode {

    public static String bytesToHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder("");
        if (bArr == null || bArr.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArr.length; i++) {
            // The mask reads the byte as unsigned; short results are zero-padded to two digits.
            String hexString = Integer.toHexString(bArr[i] & 255);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    private static void dealRedirect(HashMap<String, String> map) {
        String str = map.get("type");
        // Locale.US keeps the case folding independent of the device locale.
        if (str != null && "REDIRECT".equals(str.toUpperCase(Locale.US))) {
            String str2 = map.get("msgtype");
            if (str2 != null && "WDF_VIDEO".equals(str2.toUpperCase(Locale.US))) {
                map.put("type", "wdf_video");
            }
        }
    }

    public static Object decode(InputStream inputStream) throws IOException {
        return doDecode(inputStream);
    }

    private static Object doDecode(InputStream inputStream) throws IOException {
        return doDecode(getMsgBody(inputStream));
    }

    private static HashMap<String, String> getKVMap(String[] strArr) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (String str : strArr) {
            try {
                // split drops trailing empty strings, so "k@=" is skipped; in "a@=b@=c" only "b"
                // is kept.
                String[] split = str.split("@=");
                if (split.length > 1) {
                    hashMap.put(split[0], split[1] != null ? split[1] : "");
                }
            } catch (Exception e) {
                Logger.t("MessageDecode").e("decode danmu exception:" + e.getMessage());
            }
        }
        return hashMap;
    }

    /**
     * Reads one packet: a little-endian length prefix, 8 header bytes,
     * the message body and 2 trailing bytes.
     */
    private static String getMsgBody(InputStream inputStream) throws IOException {
        byte[] bArr = new byte[4];
        int off = 0;
        while (off < bArr.length) {
            int n = inputStream.read(bArr, off, bArr.length - off);
            if (n < 0) {
                throw new EOFException("Unexpected end of stream while reading packet length");
            }
            off += n;
        }
        // The prefix also counts the 8 header and 2 trailing bytes: a prefix of 30 gives a 20-byte
        // body.
        int i = toInt(bArr) - 10;
        if (i < 0) {
            throw new IOException("Invalid packet length: " + (i + 10));
        }
        inputStream.skip(8);
        // Capped at 8192 so a large declared length is not allocated before its data arrives.
        int chunkSize = Math.min(i, 8192);
        ByteArrayOutputStream body = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = i;
        // read may return fewer bytes than asked; loop until the body is complete, failing on
        // early end of stream.
        while (remaining > 0) {
            int read = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (read < 0) {
                throw new EOFException("Unexpected end of stream while reading packet body");
            }
            body.write(chunk, 0, read);
            remaining -= read;
        }
        inputStream.skip(2);
        return new String(body.toByteArray());
    }

    /**
     * Little-endian: bytes 1E 00 00 00 give 30.
     */
    private static int toInt(byte[] bArr) {
        return ByteBuffer.wrap(bArr).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    public Bundle decodeContent(String str) {
        String[] split = str.split("/");
        Bundle bundle = new Bundle();
        for (String split2 : split) {
            String[] split3 = split2.split("@=");
            if (split3.length >= 2) {
                bundle.putString(split3[0], split3[1]);
            }
        }
        return bundle;
    }

    public static Object decode(String str) {
        return doDecode(str);
    }

    private static Object doDecode(String str) {
        HashMap<String, String> hashMap = getKVMap(str.split("/"));
        dealRedirect(hashMap);
        // type is null when no type key exists.
        return Response.instanceOf(hashMap.get("type"), hashMap);
    }
}
