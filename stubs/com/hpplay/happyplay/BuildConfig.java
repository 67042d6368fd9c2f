package com.hpplay.happyplay;

/**
 * Stand-in for the cast-receiver SDK's build settings (not in the tree, not served): where the
 * players find the decoder libraries they downloaded.
 */
public class BuildConfig {
    public static String SO_ROOTPATH = "";
}
