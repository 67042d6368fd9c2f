package com.hpplay.util;

import android.util.Base64;

/**
 * Stand-in for the cast-receiver SDK's watermark (not in the tree, not served; its art is
 * missing): the Base64 of the plain placeholder logo, in four parts that join in order
 * (logo..logo3, logoE..logoE3 for other languages).
 */
public class logo {

    public static byte[] getlog() {
        return part(0);
    }

    static byte[] part(int index) {
        String all = Base64.encodeToString(Util.getLogo(), Base64.NO_WRAP);
        int size = (all.length() + 3) / 4;
        int from = Math.min(all.length(), index * size);
        return all.substring(from, Math.min(all.length(), from + size)).getBytes();
    }
}
