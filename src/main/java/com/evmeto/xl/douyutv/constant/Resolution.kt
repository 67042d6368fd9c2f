/*
 * Gives each resolution its pair of pixel dimensions, with the larger value first.
 */
package com.evmeto.xl.douyutv.constant

import android.util.Pair

/**
 * 分辨率
 */
enum class Resolution(val value: Pair<Int, Int>) {
    R_720p(Pair(1280, 720)),
    R_1080P(Pair(1920, 1080)),
    R_2K(Pair(2560, 1440)),
    R_4K(Pair(3840, 2160)),
}
