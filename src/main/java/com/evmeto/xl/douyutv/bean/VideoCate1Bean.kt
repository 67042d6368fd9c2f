/*
 * Describes one top-level category with its icon and its child VideoCate2Bean list, all filled by
 * Gson.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/***
 * 视频分类cate1
 */

class VideoCate1Bean : Serializable {

    @SerializedName("cid1")
    var cateId: String? = null

    @SerializedName("mobile_icon")
    var mobileIcon: String? = null

    /**
     * Reading cateName before Gson or code sets it throws, because it is lateinit.
     */
    @SerializedName("cate1_name")
    lateinit var cateName: String // 一级分类

    @SerializedName("child")
    var childCate2: List<VideoCate2Bean>? = null

    companion object {
        val RECOMMEND_ID = "-1"//推荐Id
    }

}
