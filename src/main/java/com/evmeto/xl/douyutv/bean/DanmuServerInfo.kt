package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * A danmaku (chat) server of a room or a video: its address and port.
 */
class DanmuServerInfo : Serializable {
    var ip: String? = null
    var port: String? = null
}
