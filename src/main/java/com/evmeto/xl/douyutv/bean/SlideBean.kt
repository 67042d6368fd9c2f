/*
 * Describes one slide as both a leanback Row, so it can sit in a leanback row list, and a Gson
 * bean whose annotations map the JSON keys, with the nested room object parsed into RoomBean. All
 * mapped values are nullable Strings, even flag-like ones such as isFavor and isVertical, so
 * callers compare text. Java serialization writes the fields of this class and of RoomBean; state
 * held in Row is kept only if Row is itself Serializable.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SlideBean : Row(), Serializable {

    @SerializedName("id")
    var slideId: String? = null
    @SerializedName("main_id")
    var mainId: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("pic_url")
    var picUrl: String? = null
    @SerializedName("tv_pic_url")
    var tvPicUrl: String? = null
    @SerializedName("source")
    var source: String? = null
    @SerializedName("oa_source")
    var oaSource: String? = null
    /**
     * RoomBean must stay Serializable, because a non-serializable object here would make
     * serializing the slide throw NotSerializableException.
     */
    @SerializedName("room")
    var room: RoomBean? = null
    @SerializedName("isFavor")
    var isFavor: String? = null
    /**
     * Has no annotation and starts false; Gson would still fill it from a key named isSelected.
     */
    var isSelected: Boolean = false

    /**
     * Nested object under the room key, in which every property is a nullable String.
     */
    class RoomBean : Serializable {

        @SerializedName("isVertical")
        var isVertical: String? = null
        @SerializedName("url")
        var url: String? = null
        @SerializedName("owner_uid")
        var ownerUid: String? = null
        @SerializedName("game_name")
        var gameName: String? = null
        @SerializedName("game_url")
        var gameUrl: String? = null
        @SerializedName("room_id")
        var roomId: String? = null
        @SerializedName("avatar_small")
        var avatarSmall: String? = null
        @SerializedName("avatar_mid")
        var avatarMid: String? = null
        @SerializedName("avatar")
        var avatar: String? = null
        @SerializedName("nrt")
        var nrt: String? = null
        @SerializedName("room_src")
        var roomSrc: String? = null
        @SerializedName("vertical_src")
        var verticalSrc: String? = null
        @SerializedName("cate_id")
        var cateId: String? = null
        @SerializedName("subject")
        var subject: String? = null
        @SerializedName("show_status")
        var showStatus: String? = null
        @SerializedName("child_id")
        var childId: String? = null
        @SerializedName("online")
        var online: String? = null
        @SerializedName("nickname")
        var nickname: String? = null
        @SerializedName("vod_quality")
        var vodQuality: String? = null
        @SerializedName("room_name")
        var roomName: String? = null
        @SerializedName("show_time")
        var showTime: String? = null
        @SerializedName("specific_status")
        var specificStatus: String? = null
        @SerializedName("specific_catalog")
        var specificCatalog: String? = null
        @SerializedName("jumpUrl")
        var jumpUrl: String? = null
    }
}
