package com.hpplay.util;

/**
 * Stand-in for part 4 of the cast-receiver SDK's watermark (see logo).
 */
public class logo3 {

    public static byte[] getlog3() {
        return logo.part(3);
    }
}
