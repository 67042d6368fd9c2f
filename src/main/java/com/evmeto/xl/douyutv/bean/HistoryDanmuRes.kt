package com.evmeto.xl.douyutv.bean

/**
 * The danmaku of a video.
 */
class HistoryDanmuRes {
    var result: List<HistoryDanmuBean>? = null
}
