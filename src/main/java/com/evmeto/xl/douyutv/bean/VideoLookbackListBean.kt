/*
 * Wraps a VideoLookbackBean list with the fan_num value, which is stored in fanUploadNum. vid has
 * no annotation, so Gson matches it by its name.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoLookbackListBean : Serializable {

    var vid: String? = null

    @SerializedName("fan_num")
    var fanUploadNum: String? = null

    @SerializedName("list")
    var videoLoobackList: List<VideoLookbackBean>? = null

}
