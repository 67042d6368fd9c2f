/*
 * Describes one recommended live room as read from JSON with Gson. Each annotated property takes
 * the value of the snake_case key named in its SerializedName, and each of those values is a
 * nullable String, counts and flags included.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Callers must null-check and parse values such as onlineNum or isVertical themselves.
 * isCurrentItem is the only var and has no key annotation, and it starts as false when built in
 * code.
 */
data class RtmpReco constructor(
        @SerializedName("room_id")
        val roomId: String?,
        @SerializedName("room_name")
        val roomName: String?,
        @SerializedName("show_status")
        val showStatus: String?,
        @SerializedName("owner_uid")
        val ownerUid: String?,
        @SerializedName("author_city")
        val authorCity: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("cid2")
        val cid2: String?,
        @SerializedName("cate2_name")
        val cate2Name: String?,
        @SerializedName("room_src")
        val roomSrc: String?,
        @SerializedName("vertical_src")
        val verticalSrc: String?,
        @SerializedName("is_vertical")
        val isVertical: String?,
        @SerializedName("online_num")
        val onlineNum: String?,
        @SerializedName("hn")
        val hn: String?,
        @SerializedName("lhl")
        val lhl: String?,
        @SerializedName("nrt")
        val nrt: String?,
        @SerializedName("avatar")
        val avatar: String?,
        var isCurrentItem: Boolean = false
) : Serializable
