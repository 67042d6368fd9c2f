package com.hpplay.util;

/**
 * Stand-in for part 2 of the cast-receiver SDK's watermark for other languages (see logo).
 */
public class logoE1 {

    public static byte[] getlog1() {
        return logo.part(1);
    }
}
