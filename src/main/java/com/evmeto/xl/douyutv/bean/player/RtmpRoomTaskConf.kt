/*
 * Holds a room task configuration that Gson builds from JSON, with each field taken from the key
 * in its SerializedName annotation.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is a nullable String, so an absent JSON key leaves null; the JSON key package is
 * read into packageX.
 */
data class RtmpRoomTaskConf(
    @SerializedName("status")
    val status: String?,
    @SerializedName("taskStatus")
    val taskStatus: String?,
    @SerializedName("package")
    val packageX: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("icon2x")
    val icon2x: String?,
    @SerializedName("icon3x")
    val icon3x: String?
) : Serializable
