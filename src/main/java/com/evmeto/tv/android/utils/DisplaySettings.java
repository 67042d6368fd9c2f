package com.evmeto.tv.android.utils;

import com.evmeto.tv.android.config.Resolution;

/**
 * Display values shared by the older Java app's views: its layouts are made for 1080p.
 */
public class DisplaySettings {

    public static Resolution defaultResolution = Resolution.R_1080P;
}
