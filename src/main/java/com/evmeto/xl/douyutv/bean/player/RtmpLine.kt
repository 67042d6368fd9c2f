/*
 * Line entry whose name and cdn come from JSON keys; isSelect starts false and callers set it.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RtmpLine(
        @SerializedName("name")
        var lineName: String?,
        @SerializedName("cdn")
        var cdn: String?) : Serializable {
    var isSelect: Boolean = false
}
