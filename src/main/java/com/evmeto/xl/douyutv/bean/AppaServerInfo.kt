package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * A spare danmaku server from the start config: its domain and port.
 */
class AppaServerInfo : Serializable {
    var domain: String? = null
    var port: String? = null
}
