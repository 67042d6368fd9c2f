/*
 * Gson-mapped model for a list of replay shows: the outer object holds a total and a list of
 * AnchorReplayBean entries, and each entry holds two lists of ReplayVideoBean. Each
 * @SerializedName ties a property to a JSON key. Renaming a Kotlin property leaves parsing
 * unchanged, but editing an annotation string changes which key is read. Every class here is
 * Serializable, and the nested classes are static nested classes rather than inner ones, so each
 * can be serialized alone without the outer object. Values are not checked or converted; callers
 * get the raw strings and numbers.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AuthorShowListBean : Serializable {

    /**
     * Kept as a String rather than a number, so a caller that needs arithmetic must parse it and
     * handle a null or non-numeric value.
     */
    @SerializedName("count")
    var count: String? = null
    /**
     * Null when the key is absent, but an empty list when the JSON array is empty, so callers
     * should handle both cases.
     */
    @SerializedName("list")
    var authorReplayList: List<AnchorReplayBean>? = null

    /**
     * One show entry; its two nested lists can be Java-serialized only because ReplayVideoBean is
     * Serializable too.
     */
    class AnchorReplayBean : Serializable {


        @SerializedName("show_id")
        var show_id: String? = null
        @SerializedName("fan_num")
        var fan_num: Int = 0
        @SerializedName("starttime")
        var starttime: String? = null
        @SerializedName("uid")
        var uid: String? = null
        @SerializedName("title")
        var title: String? = null
        @SerializedName("cut_num")
        var cut_num: Int = 0
        @SerializedName("re_num")
        var re_num: Int = 0
        @SerializedName("endtime")
        var endtime: String? = null
        @SerializedName("time")
        var time: String? = null
        @SerializedName("up_id")
        var up_id: String? = null
        /**
         * video_list and wonderful_list share the same element type, so the same rendering code
         * can handle either list.
         */
        @SerializedName("video_list")
        var video_list: List<ReplayVideoBean>? = null
        @SerializedName("wonderful_list")
        var wonderful_list: List<ReplayVideoBean>? = null

        /**
         * Builds a debug string one field at a time. String fields are wrapped in single quotes,
         * and a null one prints as 'null', for example show_id='null'. Lists print through their
         * own toString, so each nested ReplayVideoBean expands inline.
         */
        override fun toString(): String {
            return "AnchorReplayBean{" +
                    "show_id='" + show_id + '\''.toString() +
                    ", fan_num=" + fan_num +
                    ", starttime='" + starttime + '\''.toString() +
                    ", uid='" + uid + '\''.toString() +
                    ", title='" + title + '\''.toString() +
                    ", cut_num=" + cut_num +
                    ", re_num=" + re_num +
                    ", endtime='" + endtime + '\''.toString() +
                    ", time='" + time + '\''.toString() +
                    ", up_id='" + up_id + '\''.toString() +
                    ", video_list=" + video_list +
                    ", wonderful_list=" + wonderful_list +
                    '}'.toString()
        }
    }

    /**
     * One video item; uid, show_id and up_id repeat keys that also appear on AnchorReplayBean, so
     * a caller can match a video to its show.
     */
    class ReplayVideoBean : Serializable {


        @SerializedName("uid")
        var uid: String? = null
        /**
         * cid1 and cid2 are Int here, while ChosenBean reads keys of the same names as String, so
         * values from the two classes cannot be compared without converting.
         */
        @SerializedName("cid1")
        var cid1: Int = 0
        @SerializedName("cid2")
        var cid2: Int = 0
        @SerializedName("status")
        var status: Int = 0
        @SerializedName("is_re_audit")
        var is_re_audit: Int = 0
        @SerializedName("is_replay")
        var is_replay: String? = null
        @SerializedName("is_vertical")
        var is_vertical: Int = 0
        @SerializedName("title")
        var title: String? = null
        @SerializedName("video_pic")
        var video_pic: String? = null
        @SerializedName("contents")
        var contents: String? = null
        /**
         * video_duration and video_str_duration are both kept as strings exactly as received;
         * neither is derived from the other.
         */
        @SerializedName("video_duration")
        var video_duration: String? = null
        @SerializedName("create_time")
        var create_time: String? = null
        @SerializedName("update_time")
        var update_time: String? = null
        @SerializedName("is_short")
        var is_short: Int = 0
        @SerializedName("topic_id")
        var topic_id: String? = null
        @SerializedName("tags")
        var tags: String? = null
        @SerializedName("ver_pic")
        var ver_pic: String? = null
        @SerializedName("is_first")
        var is_first: String? = null
        @SerializedName("pointthumb")
        var pointthumb: String? = null
        @SerializedName("time_point")
        var time_point: String? = null
        @SerializedName("video_type")
        var video_type: Int = 0
        @SerializedName("show_id")
        var show_id: String? = null
        @SerializedName("start_time")
        var start_time: String? = null
        @SerializedName("hash_id")
        var hash_id: String? = null
        @SerializedName("up_id")
        var up_id: String? = null
        /**
         * A count stored as a String, unlike the Int counters on AnchorReplayBean.
         */
        @SerializedName("view_num")
        var view_num: String? = null
        @SerializedName("author")
        var author: String? = null
        @SerializedName("authorIcon")
        var authorIcon: String? = null
        @SerializedName("video_str_duration")
        var video_str_duration: String? = null
        @SerializedName("topic_title")
        var topic_title: String? = null
        @SerializedName("point_id")
        var point_id: String? = null
        @SerializedName("owner_auth_type")
        var owner_auth_type: Int = 0
        @SerializedName("owner_auth_contents")
        var owner_auth_contents: String? = null
        @SerializedName("cate2name")
        var cate2name: String? = null

        /**
         * Follows the same pattern as AnchorReplayBean.toString, with quoted strings and bare
         * numbers; a newly added field will not appear in logs unless it is also added here.
         */
        override fun toString(): String {
            return "ReplayVideoBean{" +
                    "uid='" + uid + '\''.toString() +
                    ", cid1=" + cid1 +
                    ", cid2=" + cid2 +
                    ", status=" + status +
                    ", is_re_audit=" + is_re_audit +
                    ", is_replay='" + is_replay + '\''.toString() +
                    ", is_vertical=" + is_vertical +
                    ", title='" + title + '\''.toString() +
                    ", video_pic='" + video_pic + '\''.toString() +
                    ", contents='" + contents + '\''.toString() +
                    ", video_duration='" + video_duration + '\''.toString() +
                    ", create_time='" + create_time + '\''.toString() +
                    ", update_time='" + update_time + '\''.toString() +
                    ", is_short=" + is_short +
                    ", topic_id='" + topic_id + '\''.toString() +
                    ", tags='" + tags + '\''.toString() +
                    ", ver_pic='" + ver_pic + '\''.toString() +
                    ", is_first='" + is_first + '\''.toString() +
                    ", pointthumb='" + pointthumb + '\''.toString() +
                    ", time_point='" + time_point + '\''.toString() +
                    ", video_type=" + video_type +
                    ", show_id='" + show_id + '\''.toString() +
                    ", start_time='" + start_time + '\''.toString() +
                    ", hash_id='" + hash_id + '\''.toString() +
                    ", up_id='" + up_id + '\''.toString() +
                    ", view_num='" + view_num + '\''.toString() +
                    ", author='" + author + '\''.toString() +
                    ", authorIcon='" + authorIcon + '\''.toString() +
                    ", video_str_duration='" + video_str_duration + '\''.toString() +
                    ", topic_title='" + topic_title + '\''.toString() +
                    ", point_id='" + point_id + '\''.toString() +
                    ", owner_auth_type=" + owner_auth_type +
                    ", owner_auth_contents='" + owner_auth_contents + '\''.toString() +
                    ", cate2name='" + cate2name + '\''.toString() +
                    '}'.toString()
        }
    }
}
