/*
 * Holds one video record as Gson reads it from JSON, with each field bound to its snake_case key
 * by @SerializedName. The class has a no-arg constructor, so a key missing from the JSON leaves
 * the initializer value: 0 for numbers and null for strings. Being Serializable, a whole record
 * can be put into an Intent or Bundle.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoBeautyBean : Serializable {

    @SerializedName("video_title")
    var video_title: String? = null

    /**
     * Duration is stored twice, as a Double here and as preformatted text in video_str_duration,
     * and nothing in this class keeps the two in step.
     */
    @SerializedName("video_duration")
    var video_duration: Double = 0.0

    @SerializedName("video_str_duration")
    var video_str_duration: String? = null

    @SerializedName("video_cover")
    var video_cover: String? = null

    @SerializedName("video_vertical_cover")
    var video_vertical_cover: String? = null

    /**
     * The is_re_audit, is_replay and is_vertical flags are private and read through the matching
     * functions below. Those functions return the raw Int rather than a Boolean, so each caller
     * decides which values count as set.
     */
    @SerializedName("is_re_audit")
    private var is_re_audit: Int = 0

    @SerializedName("is_replay")
    private var is_replay: Int = 0

    @SerializedName("is_vertical")
    private var is_vertical: Int = 0

    @SerializedName("point_id")
    var point_id: Int = 0

    @SerializedName("cid1")
    var cid1: Int = 0

    @SerializedName("cid2")
    var cid2: Int = 0

    @SerializedName("ctime")
    var ctime: Int = 0

    @SerializedName("utime")
    var utime: Int = 0

    @SerializedName("video_content")
    var video_content: String? = null // 视频描述

    @SerializedName("owner_auth_type")
    var owner_auth_type: Int = 0

    @SerializedName("owner_auth_contents")
    var owner_auth_contents: String? = null // 视频认证

    @SerializedName("video_status")
    var video_status: Int = 0

    @SerializedName("nickname")
    var nickname: String? = null // 视频号名称

    @SerializedName("uid_avatar")
    var uid_avatar: String? = null // 视频号头像

    @SerializedName("up_id")
    var up_id: String? = null

    @SerializedName("view_num")
    var view_num: Int = 0 // 视频观看数

    @SerializedName("hash_id")
    var hash_id: String? = null

    fun is_re_audit(): Int {
        return is_re_audit
    }

    fun set_re_audit(is_re_audit: Int) {
        this.is_re_audit = is_re_audit
    }

    fun is_replay(): Int {
        return is_replay
    }

    fun set_replay(is_replay: Int) {
        this.is_replay = is_replay
    }

    fun is_vertical(): Int {
        return is_vertical
    }

    fun set_vertical(is_vertical: Int) {
        this.is_vertical = is_vertical
    }
}
