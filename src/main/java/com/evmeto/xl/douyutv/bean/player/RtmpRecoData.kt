/*
 * Wraps the JSON "list" key as a nullable list of RtmpReco entries.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtmpRecoData constructor(
        @SerializedName("list")
        val list: List<RtmpReco>?

) : Serializable
