package com.hpplay.util;

/**
 * Stand-in for part 1 of the cast-receiver SDK's watermark for other languages (see logo).
 */
public class logoE {

    public static byte[] getlog() {
        return logo.part(0);
    }
}
