package com.evmeto.xl.douyutv.bean

/**
 * One danmaku of a video: its text and when it shows (timeLine, milliseconds into the video).
 */
class HistoryDanmuBean {
    var content: String? = null
    var timeLine: String? = null
}
