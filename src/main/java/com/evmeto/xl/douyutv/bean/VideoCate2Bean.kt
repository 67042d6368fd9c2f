/*
 * Describes one second-level category, linked to its parent through cate1Id. Gson fills the
 * fields, and the name is handed out only after passing through StringUtils.htmlToText.
 */
package com.evmeto.xl.douyutv.bean

import com.evmeto.lib.utils.StringUtils
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/***
 * 视频分类cate2
 * 一级分类内部有二级分类
 */

class VideoCate2Bean : Serializable {

    @SerializedName("cid2")
    var cate2Id: String = ""

    @SerializedName("cate2_name")
    private var cate2Name: String? = null // 二级分类

    @SerializedName("cid1")
    var cate1Id: String? = null

    @SerializedName("mobile_icon")
    var mobileIcon: String? = null

    @SerializedName("mobile_icon2")
    var mobileIcon2: String? = null//角标 或 标签图片

    /**
     * The conversion runs on every read, so the stored value stays as received, and setCate2Name
     * stores its text unconverted.
     */
    fun getCate2Name(): String {
        return StringUtils.htmlToText(cate2Name).toString()
    }

    fun setCate2Name(cate2Name: String) {
        this.cate2Name = cate2Name
    }

    override fun toString(): String {
        return "VideoCate2Bean{" +
                ", cate2Id='" + cate2Id + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", catIe1d='" + cate1Id + '\'' +
                '}'
    }

    /**
     * Like the constant in VideoCate1Bean, these are plain vals, so Java code reaches them through
     * the Companion getters.
     */
    companion object {
        val RECOMMEND_ID = "-1"//推荐Id,二级分类
        val ID = "0"
    }

}
