/*
 * Immutable serializable model of three raw string values read from the JSON keys dm_st, dm_um and
 * dm_sp, each of which may be null.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtmpMusicOpenStatus(
        @SerializedName("dm_st")
        val dmSt: String?,
        @SerializedName("dm_um")
        val dmUm: String?,
        @SerializedName("dm_sp")
        val dmSp: String?
) : Serializable
