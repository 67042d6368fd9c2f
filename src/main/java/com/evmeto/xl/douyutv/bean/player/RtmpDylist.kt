/*
 * Immutable, serializable address pair of ip and port, both kept as nullable strings.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtmpDylist(
    @SerializedName("ip")
    val ip: String?,
    @SerializedName("port")
    val port: String?
) : Serializable
