/*
 * Holds one video entry read by Gson. Unlike VideoBeautyBean, numeric values such as view_num and
 * cid1 are kept as strings, and Gson accepts JSON numbers for them. Identity rests on hashId
 * alone, so two entries with the same hashId count as equal in lists and sets.
 */
package com.evmeto.xl.douyutv.bean

import android.text.TextUtils

import com.evmeto.lib.utils.StringUtils
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoLookbackBean : Serializable {
    companion object {
        val TYPE_MOMENTS = 0
    }

    @SerializedName("show_remark")
    var showRemark: String? = null

    /**
     * The raw title is stored, and every read returns it passed through StringUtils.htmlToText.
     */
    @SerializedName("video_title")
    var videoTitle: String = ""
        get() = StringUtils.htmlToText(field)

    @SerializedName("video_cover")
    var videoCover: String? = null

    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null

    @SerializedName("video_duration")
    var videoDuration: String? = null

    @SerializedName("cid1")
    var cid1: String? = null

    @SerializedName("is_replay")
    var isReplay: String? = null
    @SerializedName("is_re_audit")
    var isReAudit: String? = null

    @SerializedName("is_vertical")
    private var isVertical: String? = null

    /**
     * Returns true only for the exact string "1"; "0", null or any other text gives false.
     */
    fun getIsVertical(): Boolean {
        return TextUtils.equals("1", isVertical)
    }

    @SerializedName("view_num")

    var viewNum: String? = null

    @SerializedName("cid2")
    var cid2: String? = null
    @SerializedName("point_id")

    var pointId: String? = null
    @SerializedName("video_status")

    var status: String? = null
    @SerializedName("utime")

    var utime: String? = null
    @SerializedName("ctime")

    var ctime: String? = null
    @SerializedName("video_content")

    var contents: String? = null
    @SerializedName("nickname")

    var nickName: String? = null
    @SerializedName("is_short")

    var isShort: String? = null
    @SerializedName("up_id")

    var authorUid: String? = null
    @SerializedName("hash_id")

    var hashId = ""
    /**
     * Compares hashId with TextUtils.equals, which handles null values. A null argument or any
     * other type yields false, and hashCode below uses the same key.
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj != null && obj is VideoLookbackBean) {
            TextUtils.equals(hashId, obj.hashId)
        } else false
    }

    override fun hashCode(): Int {
        return hashId.hashCode()
    }

    fun setIsVertical(isVertical: String) {
        this.isVertical = isVertical
    }
}
