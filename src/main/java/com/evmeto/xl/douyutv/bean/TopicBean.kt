/*
 * Holds one topic entry as a leanback Row filled by Gson; counts such as view_num and video_num
 * are stored as Strings, not numbers.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TopicBean : Row(), Serializable {
    /**
     * topic_id : 3518
     * view_num : 14226
     * video_num : 1
     */

    @SerializedName("topic_id")
    var topicId: String? = null
    @SerializedName("topic_title")
    var topicTitle: String? = null
    @SerializedName("view_num")
    var viewNum: String? = null
    @SerializedName("video_num")
    var videoNum: String? = null
    @SerializedName("topic_banner")
    var topicBanner: String? = null
    @SerializedName("topic_desc_yun")
    var topicDescYun: String? = null

    /**
     * Prints viewNum and videoNum before topicId, not in declaration order; with the sample values
     * the output starts TopicBean{viewNum='14226', videoNum='1', topicId='3518'.
     */
    override fun toString(): String {
        return "TopicBean{" +
                "viewNum='" + viewNum + '\''.toString() +
                ", videoNum='" + videoNum + '\''.toString() +
                ", topicId='" + topicId + '\''.toString() +
                ", topicTitle='" + topicTitle + '\''.toString() +
                ", topicBanner='" + topicBanner + '\''.toString() +
                ", topicDescYun='" + topicDescYun + '\''.toString() +
                '}'.toString()
    }
}
