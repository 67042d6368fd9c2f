package com.hpplay.util;

/**
 * Stand-in for part 2 of the cast-receiver SDK's watermark (see logo).
 */
public class logo1 {

    public static byte[] getlog1() {
        return logo.part(1);
    }
}
