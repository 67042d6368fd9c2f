package com.evmeto.tv.android.config;

/**
 * Screen resolutions the older Java app lays its grids out for.
 */
public enum Resolution {
    R_720p, R_1080P, R_2K, R_4K
}
