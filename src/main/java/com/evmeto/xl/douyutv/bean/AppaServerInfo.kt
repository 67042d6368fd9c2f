package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * A spare danmaku server from the start config: its domain and port. The codes are the danmaku
 * server's login errors after which a spare server is tried.
 */
class AppaServerInfo : Serializable {
    var domain: String? = null
    var port: String? = null

    companion object {
        @JvmStatic
        val ERROR_CODE_443 = "443"
        @JvmStatic
        val ERROR_CODE_444 = "444"
        @JvmStatic
        val ERROR_CODE_5002 = "5002"
        @JvmStatic
        val ERROR_CODE_5003 = "5003"
        @JvmStatic
        val ERROR_CODE_5004 = "5004"
    }
}
