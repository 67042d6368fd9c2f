/*
 * Holds a submitted video's details as a Gson-mapped, Serializable set of mutable properties, each
 * bound to a JSON key by SerializedName. Counts, times, ids and yes/no flags are all kept as raw
 * strings, so any parsing or comparison happens in the callers. The class has only its default
 * no-arg constructor, so Gson runs the field initializers, and a missing key leaves the property
 * null, or "" in the case of level.
 */
package com.evmeto.xl.douyutv.bean.player

import com.evmeto.xl.douyutv.bean.DanmuServerInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 投稿视频信息
 *
 */
class VideoInfoResp : Serializable {
    @SerializedName("topic_name")
    var topicName: String? = null //话题标签名

    @SerializedName("topic_id")
    var topicId: String? = null //话题标签ID

    @SerializedName("nickname")
    var nickname: String? = null //视频来源名称

    @SerializedName("author_id")
    var authorId: String? = null //视频来源ID
    @SerializedName("video_cover")
    var videoCover: String? = null //视频封面
    @SerializedName("video_title")
    var videoTitle: String? = null //视频标题

    @SerializedName("video_content")
    var videoContent: String? = null //视频介绍

    /**
     * The duration text is stored as received, and this class fixes no unit or format for it.
     */
    @SerializedName("video_duration")
    var videoDuration: String? = null //视频时长

    @SerializedName("level")
    var level: String = ""

    @SerializedName("follow_num")
    var followNum: String? = null //关注数

    @SerializedName("share_num")
    var shareNum: String? = null //分享数
    @SerializedName("view_num")
    var viewNum: String? = null //观看数
    /**
     * ctime and utime are both raw strings, and this class does no date conversion on either of
     * them.
     */
    @SerializedName("ctime")
    var ctime: String? = null //创建时间

    @SerializedName("owner_avatar")
    var ownerAvatar: String? = null

    /**
     * Null when the response has no barrage_ip key; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("barrage_ip")
    var barrageIp: List<DanmuServerInfo>? = null

    @SerializedName("cate1_name")
    var cate1Name: String? = null

    @SerializedName("cate2_name")
    var cate2Name: String? = null

    @SerializedName("cid1")
    var cid1: String? = null

    @SerializedName("cid2")
    var cid2: String? = null

    @SerializedName("is_anchor")
    var isAnchor: String? = null

    @SerializedName("is_living")
    var isLiving: String? = null

    @SerializedName("is_re_audit")
    var isReAudit: String? = null

    @SerializedName("is_replay")
    var isReplay: String? = null

    @SerializedName("is_short")
    var isShort: String? = null

    @SerializedName("is_vertical")
    var isVertical: String? = null

    @SerializedName("is_vertical_room")
    var isVerticalRoom: String? = null

    @SerializedName("point_id")
    var pointId: String? = null

    @SerializedName("room_id")
    var roomId: String? = null

    @SerializedName("show_id")
    var showId: String? = null

    @SerializedName("submit_num")
    var submitNum: String? = null

    @SerializedName("up_id")
    var upId: String? = null

    @SerializedName("utime")
    var utime: String? = null

    @SerializedName("vertical_src_room")
    var verticalSrcRoom: String? = null

    @SerializedName("video_status")
    var videoStatus: String? = null

    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null

    @SerializedName("hash_id")
    var hashId: String? = null

}
