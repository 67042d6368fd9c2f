/*
 * Reads length-prefixed packets from a stream and turns each text body into a key/value map.
 * decode(InputStream) calls getMsgBody to get the body text, then hands it on to the String path.
 * On that path, getKVMap splits the body into "/"-separated "key@=value" pairs, dealRedirect may
 * rewrite the type, and Response.instanceOf receives the "type" value with the map. decodeContent
 * splits text the same way into a Bundle, with no type handling.
 */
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

    /**
     * Returns null for null or empty input. Otherwise each byte becomes two lowercase hex digits,
     * so {0x0A, -1} gives "0aff".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    private static void dealRedirect(HashMap<String, String> map) {
        String type = map.get("type");
        // The type is changed to "wdf_video" only when type is REDIRECT and msgtype is WDF_VIDEO,
        // in any letter case. The map is changed in place, so doDecode then reads the new type.
        if (type != null && "REDIRECT".equals(type.toUpperCase(Locale.US))) {
            String msgType = map.get("msgtype");
            if (msgType != null && "WDF_VIDEO".equals(msgType.toUpperCase(Locale.US))) {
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

    private static HashMap<String, String> getKVMap(String[] pairs) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (String pair : pairs) {
            try {
                // Pairs without a value are skipped, since split drops trailing empty strings:
                // "k@=" gives one element. In "a@=b@=c" only "b" is kept as the value.
                String[] keyValue = pair.split("@=");
                if (keyValue.length > 1) {
                    hashMap.put(keyValue[0], keyValue[1] != null ? keyValue[1] : "");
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
        byte[] lengthBytes = new byte[4];
        int off = 0;
        // Loops because read may return fewer than the 4 requested bytes.
        while (off < lengthBytes.length) {
            int n = inputStream.read(lengthBytes, off, lengthBytes.length - off);
            if (n < 0) {
                throw new EOFException("Unexpected end of stream while reading packet length");
            }
            off += n;
        }
        // The prefix also counts the 8 header and 2 trailing bytes, so a prefix of 30 leaves 20
        // body bytes.
        int bodyLength = toInt(lengthBytes) - 10;
        if (bodyLength < 0) {
            throw new IOException("Invalid packet length: " + (bodyLength + 10));
        }
        inputStream.skip(8);
        // The chunk buffer is capped at 8192 bytes, so a large declared length is read in pieces.
        int chunkSize = Math.min(bodyLength, 8192);
        ByteArrayOutputStream body = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = bodyLength;
        while (remaining > 0) {
            int read = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (read < 0) {
                throw new EOFException("Unexpected end of stream while reading packet body");
            }
            body.write(chunk, 0, read);
            remaining -= read;
        }
        // Consumes the trailer so the next call starts at the next packet's length prefix.
        inputStream.skip(2);
        return new String(body.toByteArray());
    }

    private static int toInt(byte[] bytes) {
        // Reads little-endian, so bytes {0x1E, 0, 0, 0} give 30.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    public Bundle decodeContent(String message) {
        String[] pairs = message.split("/");
        Bundle bundle = new Bundle();
        for (String pair : pairs) {
            String[] keyValue = pair.split("@=");
            // For a repeated key, the later pair overwrites the earlier one.
            if (keyValue.length >= 2) {
                bundle.putString(keyValue[0], keyValue[1]);
            }
        }
        return bundle;
    }

    public static Object decode(String message) {
        return doDecode(message);
    }

    private static Object doDecode(String message) {
        HashMap<String, String> hashMap = getKVMap(message.split("/"));
        dealRedirect(hashMap);
        return Response.instanceOf(hashMap.get("type"), hashMap);
    }
}
