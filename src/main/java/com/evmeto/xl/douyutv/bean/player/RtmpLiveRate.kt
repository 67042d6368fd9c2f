package com.evmeto.xl.douyutv.bean.player

import java.io.Serializable

/**
 * There is no SerializedName here, so name and rate bind by field name.
 */
class RtmpLiveRate(
        var name: String?,
        var rate: String?
) : Serializable {
    var isSelect: Boolean = false
}
