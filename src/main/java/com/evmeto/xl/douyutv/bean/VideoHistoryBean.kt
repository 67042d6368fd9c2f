/*
 * Records one watched video for the history list, adding video fields to AbsHistoryBean. Every
 * value, even the view count, is kept as text.
 */
package com.evmeto.xl.douyutv.bean

import java.io.Serializable

class VideoHistoryBean : AbsHistoryBean(), Serializable {

    var vid: String? = null//视频Id
    var picUrl: String? = null//封面url
    var title: String? = null//标题
    var author: String? = null//作者
    var time: String? = null//发布时间
    var cover: String? = null//封面url
    var viewNum: String? = null//观看人数
    var cateName: String? = null//分类名
    var isLable: Boolean = false//是否有标签
    var lable: String? = null//标签名
    var isMobile: Boolean = false//是手机标志
    var during: String? = null

    /**
     * Kotlin names the generated setter of isMobile setMobile, so this function adds the
     * setIsMobile name next to it.
     */
    fun setIsMobile(isMobile: Boolean) {
        this.isMobile = isMobile
    }

    /**
     * Lists the string fields only; isLable, lable, isMobile and during are left out.
     */
    override fun toString(): String {
        return "VideoHistoryBean{" +
                "vid='" + vid + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", time='" + time + '\'' +
                ", cover='" + cover + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", cateName='" + cateName + '\'' +
                '}'
    }
}
