/*
 * Holds one recommended video item deserialized by Gson. Each field is filled from the JSON key
 * named in its @SerializedName and kept as a nullable string, except hashId, which defaults to
 * empty. Reading videoTitle passes the stored text through StringUtils.htmlToText on every access,
 * so the backing field keeps the raw value. Orientation is exposed only as a Boolean worked out
 * from a private raw flag.
 */
package com.evmeto.xl.douyutv.bean

import android.text.TextUtils
import com.evmeto.lib.utils.StringUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VodRecomBean : Serializable {

    //视频标题
    @SerializedName("video_title")
    var videoTitle: String? = null
        get() = StringUtils.htmlToText(field)
    //cover
    @SerializedName("video_cover")
    var videoCover: String? = null
    @SerializedName("cid1")
    var cid1: String? = null
    @SerializedName("cid2")
    var cid2: String? = null
    //创建时间
    @SerializedName("ctime")
    var ctime: String? = null
    //播放次数
    @SerializedName("view_num")
    var viewNum: String? = null
    //作者昵称
    @SerializedName("nickname")
    var nickName: String? = null
    //作者ID
    @SerializedName("up_id")
    var authorUid: String? = null

    @SerializedName("video_status")
    var status: String? = null

    @SerializedName("utime")
    var utime: String? = null
    @SerializedName("is_re_audit")
    var isReAudit: String? = null
    @SerializedName("is_replay")
    var isReplay: String? = null
    @SerializedName("point_id")
    var pointId: String? = null
    //视频时长
    @SerializedName("video_duration")
    var videoDuration: String? = null
    //视频hashId
    @SerializedName("hash_id")
    var hashId = ""
    @SerializedName("owner_avatar")
    var avatar: String? = null
    //视频内容
    @SerializedName("video_content")
    var contents: String? = null
    @SerializedName("rpos")
    var rpos: String? = null
    @SerializedName("recomType")
    var recomType: String? = null
    @SerializedName("ranktype")
    var ranktype: String? = null
    /**
     * Private so that callers go through getIsVertical, while Gson still fills it by reflection.
     */
    @SerializedName("is_vertical")
    private var verticalFlag: String? = null
    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null

    /**
     * True only for the exact string "1"; null, "0" or "true" all give false.
     */
    fun getIsVertical(): Boolean = TextUtils.equals("1", verticalFlag)

    fun setIsVertical(isVertical: String) {
        verticalFlag = isVertical
    }
}
