/*
 * Pairs a nullable list of server entries from the JSON key dylist with the dytime string; Gson
 * leaves either null when its key is absent.
 */
package com.evmeto.xl.douyutv.bean.player

import com.evmeto.xl.douyutv.bean.DanmuServerInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RtmpServers(
    @SerializedName("dylist")
    val dylist: List<DanmuServerInfo>?,
    @SerializedName("dytime")
    val dytime: String?
) : Serializable
