/*
 * Holds one video's detail record, filled by Gson from the JSON keys named in each @SerializedName
 * and Serializable so the whole object can be passed around. Most flags arrive as strings. Raw
 * getters return them unchanged, while the Boolean accessors treat only "1" as true, and the
 * Boolean setters write "1" or "0" back so both views agree. Text getters pass through
 * StringUtils.clean and return a non-null String. Derived properties build display text, namely a
 * title with fallbacks and view counts formatted from viewNum, and the companion constants name
 * the string codes the flags are compared against.
 */
package com.evmeto.xl.douyutv.bean

import android.text.TextUtils
import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.lib.utils.StringUtils
import com.evmeto.xl.douyutv.utils.TimeFormatter2
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VodDetailBean : Serializable {
    /**
     * Last update time, exposed as publishTime, and the first timestamp tried when
     * displayTitleContent has to build a fallback title.
     */
    @SerializedName("utime")
    var utime: String? = null

    /**
     * Creation time, exposed as firstPublishTime, and used for the fallback title only when utime
     * is empty.
     */
    @SerializedName("ctime")
    var ctime: String? = null

    @SerializedName("video_cover")
    var videoCover: String? = null

    /**
     * Comes from the vertical cover key despite the property name, and is kept apart from
     * videoCover.
     */
    @SerializedName("video_vertical_cover")
    var videoThumb: String? = null

    /** 时长 */
    @SerializedName("video_duration")
    var videoDuration: String? = null

    /** 播放数 */
    @SerializedName("view_num")
    var viewNum: String? = null

    /** 分享数 */
    @SerializedName("share_num")
    var shareNum: String? = null

    /** 点赞数 */
    @SerializedName("video_up_num")
    var praiseNum: String? = null

    /** 收藏数 */
    @SerializedName("video_collect_num")
    var collectNum: String? = null

    @SerializedName("point_id")
    var pointId: String? = null

    @SerializedName("hash_id")
    var hashId: String? = null

    /** 二级分类名 */
    @SerializedName("cate2_name")
    var cate2Name: String? = null

    /** 一级分类名 */
    @SerializedName("cate1_name")
    var cate1Name: String? = null

    /** 当前用户是否关注作者 1已关注 其他未关注 */
    @SerializedName("is_follow")
    private var isFollow: String? = null

    /**
     * Holds a raw string code; the STATUS_* constants in the companion name the values it may
     * carry.
     */
    @SerializedName("video_status")
    var status: String? = null

    var subRt: String? = null

    var sub_rt: String? = null

    @SerializedName("cid1")
    var cid1: String? = null

    @SerializedName("cid2")
    var cid2: String? = null

    var rt: String? = null

    @SerializedName("barrage_num")
    var danmuNum: String? = null

    /**
     * On its own this does not make isLiving() true; isAnchor must also be "1".
     */
    @SerializedName("is_living")
    private var isLiving: String? = null

    @SerializedName("is_replay")
    private var isReplay: String? = null

    @SerializedName("is_anchor")
    private var isAnchor: String? = null

    @SerializedName("room_show_status")
    var roomShowStatus: String? = null

    @SerializedName("room_id")
    var roomId: String? = null

    @SerializedName("submit_num")
    var submitNum: String? = null

    @SerializedName("omni_description")
    var omniDescription: String? = null

    @SerializedName("video_title")
    private var videoTitle: String? = null

    @SerializedName("is_re_audit")
    private var isReAudit: String? = null

    @SerializedName("topic_name")
    var topicName: String? = null

    @SerializedName("nickname")
    private var nickName: String? = null

    @SerializedName("topic_id")
    var topicId: String? = null
    @SerializedName("video_content")
    private var contents: String? = null
    @SerializedName("owner_auth_type")
    var authType: String? = null

    @SerializedName("up_id")
    var authorUid: String? = null

    @SerializedName("author_id")
    var uid: String? = null

    @SerializedName("owner_avatar")
    var ownerAvatar: String? = null

    @SerializedName("is_first")
    private var isFirst: String? = null

    @SerializedName("is_new_view_video")
    private var isNewVideo: String? = null

    @SerializedName("show_id")
    var showId: String? = null

    @SerializedName("room_vertical_src")
    var roomVerticalSrc: String? = null

    @SerializedName("vertical_src_room")
    var liveVerticalSrc: String? = null

    /**
     * Filled from a different key than isRoomVertical below, and the two are stored independently;
     * neither is read by isVertical().
     */
    @SerializedName("room_is_vertical")
    var roomIsVertical: String? = null

    @SerializedName("is_vertical_room")
    private var isRoomVertical: String? = null

    @SerializedName("ver_pic")
    var verPic: String? = null

    @SerializedName("is_vertical")
    private var isVideoVertical: String? = null

    /**
     * Stays null when the key is absent, so callers must handle a missing list as well as an empty
     * one.
     */
    @SerializedName("barrage_ip")
    var barrageIp: List<DanmuServerInfo>? = null

    var omnId: String? = null

    /**
     * Primitive Long, so an absent key leaves it at 0 rather than null.
     */
    @SerializedName("follow_num")
    var followNum: Long = 0

    @SerializedName("vgtid")
    var giftTemplateId: String? = null

    @SerializedName("is_short")
    private var isShort: String? = null

    @SerializedName("contributeNum")
    var contributeNum: String? = null

    private var isCollected: String? = null // 是否收藏
    private var isPraised: String? = null // 是否点赞(点赞)

    @SerializedName("ranktype")
    var ranktype: String? = null

    @SerializedName("rpos")
    var rpos: String? = null

    private var isFollowed = false // 是否关注

    fun getContents(): String {
        return StringUtils.clean(contents)
    }

    fun getIsLiving(): String? {
        return isLiving
    }

    fun getIsReplay(): String? {
        return isReplay
    }

    /**
     * Strict check where only "1" counts as a replay. Compare displayIsReplay, which is looser.
     */
    fun isReplay(): Boolean {
        return TextUtils.equals(isReplay, "1")
    }

    fun isAnchor(): String? {
        return isAnchor
    }

    fun setAnchor(isAnchor: String?) {
        this.isAnchor = isAnchor
    }

    /**
     * Both strings must equal "1". For example, isAnchor "1" with isLiving "0" gives false, and
     * isAnchor null with isLiving "1" also gives false.
     */
    fun isLiving(): Boolean {
        return IS_ANCHOR == isAnchor && LIVE_OPEN == isLiving
    }

    fun setIsLiving(isLiving: String) {
        this.isLiving = isLiving
    }

    fun setIsReplay(isReplay: String) {
        this.isReplay = isReplay
    }

    /**
     * True for everything except exactly "0". A null isReplay gives displayIsReplay true while
     * isReplay() returns false.
     */
    val displayIsReplay: Boolean
        get() = !TextUtils.equals(isReplay, "0")

    fun setContents(contents: String) {
        this.contents = contents
    }

    fun getVideoTitle(): String {
        return StringUtils.clean(videoTitle)
    }

    fun setVideoTitle(videoTitle: String) {
        this.videoTitle = videoTitle
    }

    /** 标题为空时依次取内容，或由作者昵称和发布时间拼出 */
    val displayTitleContent: String
        get() = StringUtils.clean(
            if (!TextUtils.isEmpty(videoTitle)) {
                StringUtils.clean(videoTitle)
            } else if (!TextUtils.isEmpty(contents)) {
                StringUtils.clean(contents)
            } else {
                // Chooses the date source in order: utime if non-empty, then ctime, otherwise an
                // empty string. An empty result later suppresses the date suffix.
                val timestamp = if (!TextUtils.isEmpty(utime)) {
                    utime
                } else if (!TextUtils.isEmpty(ctime)) {
                    ctime
                } else {
                    ""
                }
                "【" + nickName + "】发布了一个飞云视频" + if (!TextUtils.isEmpty(timestamp)) TimeFormatter2.formatTimestampWithPattern(
                    timestamp,
                    "yyyy-MM-dd"
                ) else ""
            }
        )

    fun isNew(): Boolean {
        return TextUtils.equals(isNewVideo, "1")
    }

    fun isNewVideo(): String? {
        return isNewVideo
    }

    val publishTime: String?
        get() = utime

    fun isRoomVertical(): String? {
        return isRoomVertical
    }

    fun setRoomVertical(isRoomVertical: String?) {
        this.isRoomVertical = isRoomVertical
    }

    fun setNewVideo(isNewVideo: String?) {
        this.isNewVideo = isNewVideo
    }

    fun getNickName(): String {
        return StringUtils.clean(nickName)
    }

    fun setNickName(nickName: String) {
        this.nickName = nickName
    }

    fun isReAudit(): String? {
        return isReAudit
    }

    fun setReAudit(isReAudit: String?) {
        this.isReAudit = isReAudit
    }

    fun isVideoVertical(): String? {
        return isVideoVertical
    }

    fun setVideoVertical(isVideoVertical: String?) {
        this.isVideoVertical = isVideoVertical
    }

    val firstPublishTime: String?
        get() = ctime

    fun getIsFirst(): String? {
        return isFirst
    }

    /**
     * Only "1" returns true, while getIsFirst above returns the raw string, including null.
     */
    fun isFirst(): Boolean {
        return TextUtils.equals(isFirst, "1")
    }

    fun setIsFirst(isFirst: String) {
        this.isFirst = isFirst
    }

    fun isFollow(): String? {
        return isFollow
    }

    fun setFollow(isFollow: String?) {
        this.isFollow = isFollow
    }

    fun getIsShort(): Boolean {
        return TextUtils.equals("1", isShort)
    }

    fun setIsShort(isShort: String) {
        this.isShort = isShort
    }

    /**
     * This Boolean overload writes "1" or "0" into the same field that setFollow(String?) sets
     * directly, so isFollowed() reflects either call.
     */
    fun setFollow(follow: Boolean) {
        isFollow = if (follow) "1" else "0"
    }

    fun isVertical(): Boolean {
        return TextUtils.equals(VIDEO_VERTICAL, isVideoVertical)
    }

    /**
     * Gives the same answer as getIsShort(); both test for "1".
     */
    fun isShort(): Boolean {
        return TextUtils.equals(isShort, "1")
    }

    /**
     * Calls toString on the nullable field, so a null isFollow becomes "null" and reads as not
     * followed.
     */
    fun isFollowed(): Boolean {
        return TextUtils.equals("1", isFollow.toString())
    }

    fun getIsCollected(): String? {
        return isCollected
    }

    fun isCollected(): Boolean {
        return TextUtils.equals("1", isCollected)
    }

    fun setIsCollected(isCollected: String) {
        this.isCollected = isCollected
    }

    fun getIsPraised(): String? {
        return isPraised
    }

    fun setIsPraised(isPraised: String) {
        this.isPraised = isPraised
    }

    fun isPraised(): Boolean {
        return TextUtils.equals("1", isPraised)
    }

    fun setPraise(praise: Boolean) {
        isPraised = if (praise) "1" else "0"
    }

    fun setCollect(collect: Boolean) {
        isCollected = if (collect) "1" else "0"
    }

    /**
     * Parses viewNum through the Int path before formatting, while displayViewCount below parses
     * the same string through the Long path and a different formatter.
     */
    val playCountString: String
        get() = DYNumberUtils.getOnLineNum(DYNumberUtils.parseIntByCeil(viewNum))

    val displayViewCount: String
        get() = DYNumberUtils.formateTimes(DYNumberUtils.parseLongByCeil(viewNum))

    /**
     * These are plain vals, not const, and are compared by value through == or TextUtils.equals
     * against the string fields above.
     */
    companion object {
        /**
         * 直播间信息字段
         */
        val LIVE_NOT_AVAILABLE = "-1"
        val LIVE_CLOSE = "0"
        /** 主播在线  */
        val LIVE_OPEN = "1"
        /** 为主播本人 */
        val IS_ANCHOR = "1"

        /**
         * 视频状态
         */
        val STATUS_RACKING = "0"
        /** 已过期  */
        val STATUS_EXPIRED = "1"
        /** 已删除  */
        val STATUS_DELETED = "2"
        val STATUS_FORBIDDEN = "3"

        /** 竖屏 */
        val VIDEO_VERTICAL = "1"

        /**
         * 关注
         */
        /** 已关注  */
        val IS_FOLLOW = "1"
        /** 未关注  */
        val NO_FOLLOW = "0"

        /**
         * 收藏
         */
        /** 已收藏  */
        val IS_COLLECT = "1"
        /** 未收藏  */
        val NO_COLLECT = "0"
        /** 点赞  */
        val IS_PRAISED = "1"
        val NO_PRAISED = "0"

        /** 官方  */
        val AUTHOR_OFFICIAL = "1"
        /** 媒体号  */
        val AUTHOR_MEDIA = "2"
    }
}
