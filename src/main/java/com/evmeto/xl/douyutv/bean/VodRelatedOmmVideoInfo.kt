/*
 * Holds one related video entry deserialized by Gson from the JSON keys in each @SerializedName,
 * with every value a nullable string. Identity rests on hashId alone: equals and hashCode both use
 * only it, so sets and list lookups treat entries with the same hashId as one video whatever their
 * other fields hold. The title is returned exactly as stored.
 */
package com.evmeto.xl.douyutv.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VodRelatedOmmVideoInfo : Serializable {

    @SerializedName("is_short")
    var isShort: String? = null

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
    var hashId: String? = null
    //视频内容
    @SerializedName("video_content")
    var contents: String? = null

    /**
     * Reads the private flag declared below; only "1" gives true, and null gives false.
     */
    fun getIsVertical(): Boolean = TextUtils.equals("1", verticalFlag)

    fun setIsVertical(isVertical: String) {
        verticalFlag = isVertical
    }

    @SerializedName("is_vertical")
    private var verticalFlag: String? = null
    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null
    //视频标题
    @SerializedName("video_title")
    var videoTitle: String? = null

    /**
     * TextUtils.equals treats two null hashIds as equal, so all entries without a hash compare
     * equal to each other.
     */
    override fun equals(obj: Any?): Boolean {
        return (obj != null && obj is VodRelatedOmmVideoInfo
                && TextUtils.equals(hashId, obj.hashId))
    }

    override fun hashCode(): Int {
        return hashId?.hashCode() ?: 0
    }
}
