package com.hpplay.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Stand-in for the cast-receiver SDK's device helpers (not in the tree, not served): the MAC of
 * this machine's first network interface that has one, system properties, MD5, an XML check, and
 * plain placeholder images for the logo and the play mark.
 */
public class Util {

    /** The MAC address as "aa:bb:cc:dd:ee:ff", or "" when no interface has one. */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The MAC address without colons. */
    public static String getMacGocolon() {
        return getMac().replace(":", "");
    }

    /** An Android system property, "" when unset. */
    public static String getproperty(String name) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, name, "");
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String MD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Reads the text through as XML; throws when it is not well-formed. */
    public static void parseXMLWithPull(String data) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(data));
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
        }
    }

    /** The logo: a plain placeholder square (PNG). */
    public static byte[] getLogo() {
        return png(Color.rgb(0x30, 0x80, 0xe0));
    }

    /** The play mark as two byte runs that join into one PNG. */
    public static byte[] getPlay1() {
        byte[] p = png(Color.WHITE);
        return java.util.Arrays.copyOf(p, p.length / 2);
    }

    public static byte[] getPlay2() {
        byte[] p = png(Color.WHITE);
        return java.util.Arrays.copyOfRange(p, p.length / 2, p.length);
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
