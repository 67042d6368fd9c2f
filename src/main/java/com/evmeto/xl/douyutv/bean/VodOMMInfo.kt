/*
 * Groups VodRelatedOmmVideoInfo entries from list with count and oid, both kept as strings. vid is
 * matched by its name.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VodOMMInfo : Serializable {
    @SerializedName("count")
    var count: String? = null

    @SerializedName("oid")
    var ommId: String? = null

    @SerializedName("list")
    var ommList: List<VodRelatedOmmVideoInfo>? = null

    var vid: String? = null

}
