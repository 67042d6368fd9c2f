/*
 * Gson-mapped banner entry that extends leanback Row, so it can go straight into leanback adapters
 * as a row item while still being filled from JSON.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Row is not Serializable, so Java serialization stores only the fields declared here; on
 * deserialization Row's no-arg constructor runs and Row's own state starts fresh.
 */
class BannerBean : Row(), Serializable {

    @SerializedName("image")
    var image: String? = null

    @SerializedName("id")
    var bannerId: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("hashid")
    var hashId: String? = null

    @SerializedName("vid")
    var vid: String? = null

    /**
     * Defaults to false and is not included in the toString output.
     */
    var isSelected: Boolean = false

    override fun toString(): String {
        return "BannerBean{" +
                "image='" + image + '\''.toString() +
                ", bannerId='" + bannerId + '\''.toString() +
                ", nickname='" + nickname + '\''.toString() +
                ", avatar='" + avatar + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", hashId='" + hashId + '\''.toString() +
                ", vid='" + vid + '\''.toString() +
                '}'.toString()
    }
}
