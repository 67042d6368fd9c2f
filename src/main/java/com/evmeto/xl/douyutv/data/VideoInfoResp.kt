/*
 * Holds the details of one video as nullable string fields, each tagged with a snake_case key
 * through the c annotation, plus a list of DanmuServerInfo entries and one VideoActivity. Because
 * the class is Serializable, a whole instance can be written to and read back from a Java object
 * stream.
 */
package com.evmeto.xl.douyutv.data

import com.evmeto.xl.douyutv.bean.DanmuServerInfo
import com.google.gson.a.c
import java.io.Serializable

/**
 * Silences warnings for properties that no code reads.
 */
@Suppress("unused")
class VideoInfoResp : Serializable {
    @c(a = "author_id")
    var authorId: String? = null

    @c(a = "cate1_name")
    var cate1Name: String? = null

    @c(a = "cid1")
    var cid1: String? = null

    @c(a = "cid2")
    var cid2: String? = null

    @c(a = "ctime")
    var ctime: String? = null

    @c(a = "follow_num")
    var followNum: String? = null

    @c(a = "is_re_audit")
    var isReAudit: String? = null

    /**
     * Flags such as this are kept as text rather than Boolean, so callers must compare string
     * values, and null means the flag was never set.
     */
    @c(a = "is_vertical")
    var isVertical: String? = null

    @c(a = "is_vertical_room")
    var isVerticalRoom: String? = null

    @c(a = "nickname")
    var nickname: String? = null

    @c(a = "point_id")
    var pointId: String? = null

    @c(a = "share_num")
    var shareNum: String? = null

    @c(a = "submit_num")
    var submitNum: String? = null

    @c(a = "utime")
    var utime: String? = null

    @c(a = "video_content")
    var videoContent: String? = null

    @c(a = "video_cover")
    var videoCover: String? = null

    @c(a = "video_duration")
    var videoDuration: String? = null

    @c(a = "video_status")
    var videoStatus: String? = null

    @c(a = "video_title")
    var videoTitle: String? = null

    @c(a = "view_num")
    var viewNum: String? = null

    @c(a = "room_id")
    var roomId: String? = null

    @c(a = "cate2_name")
    var cate2Name: String? = null

    @c(a = "video_vertical_cover")
    var videoVerticalCover: String? = null

    @c(a = "owner_avatar")
    var ownerAvatar: String? = null

    @c(a = "topic_id")
    var topicId: String? = null

    @c(a = "vertical_src_room")
    var verticalSrcRoom: String? = null
    @c(a = "up_id")
    var upId: String? = null
    @c(a = "is_anchor")
    var isAnchor: String? = null
    /**
     * Unlike every other field, this one is non-null and starts as an empty string, so a fresh
     * instance needs no null check here.
     */
    @c(a = "level")
    var level: String = ""
    @c(a = "topic_name")
    var topicName: String? = null
    /**
     * Serializing this object also serializes each list element, so DanmuServerInfo must be
     * Serializable or writing fails with NotSerializableException.
     */
    @c(a = "barrage_ip")
    var barrageIp: List<DanmuServerInfo>? = null
    @c(a = "is_replay")
    var isReplay: String? = null
    @c(a = "hash_id")
    var hashId: String? = null
    @c(a = "show_id")
    var showId: String? = null
    @c(a = "is_living")
    var isLiving: String? = null
    @c(a = "is_short")
    var isShort: String? = null
    // Filled in by Gson only; there is no setter
    @c(a = "activity")
    val activity: VideoActivity? = null
}
