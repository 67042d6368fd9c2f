/*
 * Rate option with a selection flag that defaults to false, plus top-level rate codes 0 to 2.
 */
package com.evmeto.xl.douyutv.bean.player

import java.io.Serializable

class RtmpLiveRate(
        var name: String?,
        var rate: String?
) : Serializable {
    var isSelect: Boolean = false
}

val RATE_TICKET_SD = 0
val RATE_TICKET_LD = 1//低
val RATE_TCIKET_HD = 2 // 高
