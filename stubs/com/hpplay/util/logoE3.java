package com.hpplay.util;

/**
 * Stand-in for part 4 of the cast-receiver SDK's watermark for other languages (see logo).
 */
public class logoE3 {

    public static byte[] getlog3() {
        return logo.part(3);
    }
}
