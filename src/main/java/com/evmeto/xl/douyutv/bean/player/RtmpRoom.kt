/*
 * Holds one room record decoded from JSON, with each property bound to its JSON key through Gson's
 * SerializedName annotations. The servers, music-open-status and task-config objects decode into
 * their own nested types. Implementing Serializable lets whole instances, nested objects included,
 * go through Java serialization, so those nested types must be serializable too.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property except level is nullable, so a key missing from the JSON gives null and callers
 * must null-check. Most values stay strings even when they look numeric. level, rst1 and rst2 are
 * var and can be reassigned after decoding.
 */
data class RtmpRoom(
        @SerializedName("room_id")
        val roomId: String?,
        @SerializedName("room_src")
        val roomSrc: String?,
        @SerializedName("vertical_src")
        val verticalSrc: String?,
        @SerializedName("is_vertical")
        val isVertical: String?,
        @SerializedName("cid1")
        val cid1: String?,
        @SerializedName("cid2")
        val cid2: String?,
        @SerializedName("cate2_name")
        val cate2Name: String?,
        @SerializedName("room_name")
        val roomName: String?,
        @SerializedName("owner_uid")
        val ownerUid: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("owner_avatar")
        val ownerAvatar: String?,
        @SerializedName("up_id")
        val upId: String?,
        @SerializedName("show_status")
        val showStatus: String?,
        @SerializedName("show_time")
        val showTime: String?,
        @SerializedName("show_details")
        val showDetails: String?,
        @SerializedName("credit_illegal")
        val creditIllegal: String?,
        @SerializedName("credit_is_white")
        val creditIsWhite: String?,
        @SerializedName("credit_low")
        val creditLow: String?,
        @SerializedName("credit_cur")
        val creditCur: String?,
        @SerializedName("anchor_city")
        val anchorCity: String?,
        @SerializedName("room_dm_delay")
        val roomDmDelay: String?,
        @SerializedName("nrt")
        val nrt: String?,
        @SerializedName("servers")
        val servers: RtmpServers?,
        @SerializedName("gtid")
        val gtid: String?,
        @SerializedName("fans_award")
        val fansAward: String?,
        @SerializedName("h5_event_url")
        val h5EventUrl: String?,
        @SerializedName("wzpws")
        val wzpws: String?,
        @SerializedName("biz_cooperation_url")
        val bizCooperationUrl: String?,
        @SerializedName("music_open_status")
        val musicOpenStatus: RtmpMusicOpenStatus?,
        @SerializedName("room_task_conf")
        val roomTaskConf: RtmpRoomTaskConf?,
        @SerializedName("ban_display")
        val banDisplay: String?,
        @SerializedName("st")
        val st: String?,
        @SerializedName("vipid")
        val vipId: String?,
        @SerializedName("level")
        var level: String = "",
        @SerializedName("rst1")
        var rst1: String?,
        @SerializedName("rst2")
        var rst2: String?
) : Serializable {

    // Both codes are strings, like the other properties here, so compare them with string
    // equality, for example "1" == STATUS_OPEN, not as numbers.
    companion object {
        const val STATUS_OPEN = "1"
        const val STATUS_CLOSE = "2"
    }
}
