package com.hpplay.util;

/**
 * Stand-in for part 3 of the cast-receiver SDK's watermark (see logo).
 */
public class logo2 {

    public static byte[] getlog2() {
        return logo.part(2);
    }
}
