package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * A spare danmaku server from the start config: its domain and port.
 */
class AppaServerInfo : Serializable {
    var domain: String? = null
    var port: String? = null

    companion object {
        /** Danmaku errors after which DanmuManager tries the Appa servers. */
        @JvmStatic val ERROR_CODE_443 = "443"
        @JvmStatic val ERROR_CODE_444 = "444"
        @JvmStatic val ERROR_CODE_5002 = "5002"
        @JvmStatic val ERROR_CODE_5003 = "5003"
        @JvmStatic val ERROR_CODE_5004 = "5004"
    }
}
