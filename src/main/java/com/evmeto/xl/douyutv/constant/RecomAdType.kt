/*
 * Maps each recommendation slot type to a numeric string code: "1" for video, "2" for app.
 */
package com.evmeto.xl.douyutv.constant

/**
 * 推荐安利卡位类型
 */
enum class RecomAdType(val value: String) {
    VIDEO("1"),
    APP("2")
}
