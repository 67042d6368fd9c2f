/*
 * Describes one video item that Gson parses from JSON. Because it extends Leanback's Row, it can
 * also be passed to Leanback widgets that expect a Row. Every JSON value is stored as a nullable
 * String, counts and durations included, so callers must convert them and handle null. Row itself
 * is not Serializable, so Java serialization saves only the fields declared here, and on
 * deserialization Row's own state comes from its no-arg constructor. toString lists every field in
 * declaration order for debugging.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description:视频列表的实体类
 */
class VideoBean : Row(), Serializable {

    @SerializedName("point_id")
    var pointId: String? = null
    @SerializedName("hash_id")
    var hashId: String? = null
    @SerializedName("cid1")
    var cid1: String? = null
    @SerializedName("cid2")
    var cid2: String? = null
    @SerializedName("up_id")
    var upId: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("is_replay")
    var isReplay: String? = null
    /**
     * Holds the raw is_vertical code; unlike VideoAuthorBean, this class has no helper to test it.
     */
    @SerializedName("is_vertical")
    var isVertical: String? = null
    @SerializedName("is_re_audit")
    var isReAudit: String? = null
    @SerializedName("video_title")
    var videoTitle: String? = null
    @SerializedName("video_status")
    var videoStatus: String? = null
    @SerializedName("video_content")
    var videoContent: String? = null
    @SerializedName("video_cover")
    var videoCover: String? = null
    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null
    /**
     * videoDuration and videoStrDuration are read from separate keys, and nothing here keeps the
     * two consistent.
     */
    @SerializedName("video_duration")
    var videoDuration: String? = null
    @SerializedName("video_str_duration")
    var videoStrDuration: String? = null
    @SerializedName("view_num")
    var viewNum: String? = null
    @SerializedName("ctime")
    var ctime: String? = null
    @SerializedName("utime")
    var utime: String? = null
    @SerializedName("owner_avatar")
    var ownerAvatar: String? = null
    @SerializedName("owner_auth_type")
    var ownerAuthType: String? = null
    @SerializedName("owner_auth_contents")
    var ownerAuthContents: String? = null
    @SerializedName("video_collect_num")
    var videoCollectNum: String? = null
    @SerializedName("video_up_num")
    var videoUpNum: String? = null
    @SerializedName("barrage_num")
    var barrageNum: String? = null
    @SerializedName("cate2_name")
    var cate2Name: String? = null

    /**
     * Builds the text by concatenation, so each value is wrapped in single quotes and a null value
     * prints as null. For example, pointId "7" gives pointId='7', and a missing pointId gives
     * pointId='null', the same output as the string "null". The labels are the Kotlin property
     * names, not the JSON keys.
     */
    override fun toString(): String {
        return "VideoBean{" +
                "pointId='" + pointId + '\''.toString() +
                ", hashId='" + hashId + '\''.toString() +
                ", cid1='" + cid1 + '\''.toString() +
                ", cid2='" + cid2 + '\''.toString() +
                ", upId='" + upId + '\''.toString() +
                ", nickname='" + nickname + '\''.toString() +
                ", isReplay='" + isReplay + '\''.toString() +
                ", isVertical='" + isVertical + '\''.toString() +
                ", isReAudit='" + isReAudit + '\''.toString() +
                ", videoTitle='" + videoTitle + '\''.toString() +
                ", videoStatus='" + videoStatus + '\''.toString() +
                ", videoContent='" + videoContent + '\''.toString() +
                ", videoCover='" + videoCover + '\''.toString() +
                ", videoVerticalCover='" + videoVerticalCover + '\''.toString() +
                ", videoDuration='" + videoDuration + '\''.toString() +
                ", videoStrDuration='" + videoStrDuration + '\''.toString() +
                ", viewNum='" + viewNum + '\''.toString() +
                ", ctime='" + ctime + '\''.toString() +
                ", utime='" + utime + '\''.toString() +
                ", ownerAvatar='" + ownerAvatar + '\''.toString() +
                ", ownerAuthType='" + ownerAuthType + '\''.toString() +
                ", ownerAuthContents='" + ownerAuthContents + '\''.toString() +
                ", videoCollectNum='" + videoCollectNum + '\''.toString() +
                ", videoUpNum='" + videoUpNum + '\''.toString() +
                ", barrageNum='" + barrageNum + '\''.toString() +
                ", cate2Name='" + cate2Name + '\''.toString() +
                '}'.toString()
    }
}
