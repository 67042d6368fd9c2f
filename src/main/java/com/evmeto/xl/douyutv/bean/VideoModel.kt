/*
 * Holds a feed list read by Gson, where each DataBean carries a type string and optional video,
 * topic and chosen payloads. Nothing here ties the type to which payload is filled.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoModel : Serializable {

    @SerializedName("list")
    var list: List<DataBean>? = null

    /**
     * True for a null list and for an empty one.
     */
    val isNull: Boolean
        get() = list == null || list!!.isEmpty()

    class DataBean : Serializable {

        @SerializedName("type")
        var type: String? = null

        @SerializedName("video")
        var video: VideoBean? = null

        @SerializedName("topic")
        var topic: TopicBean? = null

        @SerializedName("chosen")
        var chosen: ChosenBean? = null

        override fun toString(): String {
            return "DataBean{" +
                    "type='" + type + '\'' +
                    ", video=" + video +
                    ", topic=" + topic +
                    ", chosen=" + chosen +
                    '}'
        }
    }

}
