/*
 * Immutable serializable holder in which videoP reads the JSON key "videop", while the play fields
 * use their own names.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtmpGgAd(
    @SerializedName("videop")
    val videoP: String?,
    val play1: String?,
    val play2: String?,
    val play3: String?,
    val play4: String?
) : Serializable
