/*
 * Describes a video author that Gson parses from JSON, and answers yes/no questions about it. Each
 * is* method compares a raw String field against a fixed code with TextUtils.equals, which returns
 * false for a null field instead of throwing.
 */
package com.evmeto.xl.douyutv.bean

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoAuthorBean : Serializable {

    companion object {

        /**
         * MALE and AUTHOR_OFFICIAL share the value "1", and FEMALE and AUTHOR_MEDIA share "2", so
         * compare a field only against the constants meant for that field.
         */
        val MALE = "1"
        val FEMALE = "2"
        val AUTHOR_OFFICIAL = "1"
        val AUTHOR_MEDIA = "2"
    }

    /***
     * roomId	主播的roomId
     * id	主播id
     * name	主播名字
     * sex	主播性别 1：男 2：女
     * is_living	是否正在直播 1：正在直播 0：没有直播
     * is_anchor	是否为主播 1：是主播 0：不是主播
     * avatar_url	小头像
     * lastUpdateTime	最后直播时间
     * isVertical	是否是竖屏
     * auth_type	认证类型 0:无 1:官方认证 2:自媒体
     * auth_contents	认证描述
     * videoCount	视频投稿数
     * followNum	被关注数
     * replayNum	有回放的数量
     * playCount	总播放量
     * relatedVideoCount	推送相关更新的数量
     */
    @SerializedName("nrt")
    var roomType: String = "0"
    @SerializedName("owner_auth_contents")
    var authContents: String? = null
    @SerializedName("owner_auth_type")
    var authType: String? = null
    @SerializedName("submit_num")
    var videoCount: String? = null
    @SerializedName("follow_num")
    var followNum: String? = null
    @SerializedName("replay_num")
    var replayNum: String? = null
    @SerializedName("no_replay_num")
    var videoNum: String? = null
    @SerializedName("play_count")
    var playCount: String? = null
    @SerializedName("rec_count")
    var relatedVideoCount: String? = null
    @SerializedName("is_anchor")
    var is_anchor: String? = null
    @SerializedName("nickname")
    var name: String? = null
    @SerializedName("room_id")
    var roomId: String? = null
    @SerializedName("is_living")
    var is_living: String? = null
    @SerializedName("sex")
    var sex: String? = null
    @SerializedName("is_vertical")
    var is_vertical: String? = null

    @SerializedName("vertical_src")
    var vertical_src: String? = null
    /**
     * Has no annotation, so Gson reads the JSON key id.
     */
    var id: String? = null
    @SerializedName("author_avatar")
    var avatar_url: String? = null
    @SerializedName("last_update_time")
    var lastUpdateTime: String? = null


    /**
     * Only the exact string "1" counts; "true" or " 1" give false.
     */
    fun isAnchor(): Boolean {
        return TextUtils.equals(is_anchor, "1")
    }

    /**
     * Example: sex "2" makes isFemale true and isMale false, while null, "0" or any other value
     * makes both false.
     */
    fun isMale(): Boolean {
        return TextUtils.equals(sex, MALE)
    }

    fun isFemale(): Boolean {
        return TextUtils.equals(sex, FEMALE)
    }

    fun isLiving(): Boolean {
        return TextUtils.equals(is_living, "1")
    }

    fun isVertical(): Boolean {
        return TextUtils.equals(is_vertical, "1")
    }
}
