package com.hpplay.util;

/**
 * Stand-in for the cast-receiver SDK's server addresses (not in the tree, not served); the host
 * is the same placeholder host that the tree's own course list uses.
 */
public class SDKUrl {
    public static final String IMG_COURSE_URL = "http://tvapi.example:9999/?c=course";
}
