/*
 * Gson-mapped collection entry that extends leanback Row, so it can sit directly in leanback row
 * adapters. Every field is a nullable String, including ids and counts.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As with BannerBean, Row is not Serializable, so Java serialization keeps only the fields
 * declared in this class.
 */
class ChosenBean : Row(), Serializable {

    @SerializedName("omnibus_id")
    var omnibusId: String? = null

    @SerializedName("omnibus_title")
    var omnibusTitle: String? = null

    @SerializedName("omnibus_bg_pic")
    var omnibusBgPic: String? = null

    @SerializedName("cid1")
    var cid1: String? = null

    @SerializedName("cid2")
    var cid2: String? = null

    /**
     * viewNum and vodNum are strings, so sorting or summing them requires parsing first.
     */
    @SerializedName("view_num")
    var viewNum: String? = null

    @SerializedName("vod_num")
    var vodNum: String? = null

    override fun toString(): String {
        return "ChosenBean{" +
                "omnibusId='" + omnibusId + '\''.toString() +
                ", omnibusTitle='" + omnibusTitle + '\''.toString() +
                ", omnibusBgPic='" + omnibusBgPic + '\''.toString() +
                ", cid1='" + cid1 + '\''.toString() +
                ", cid2='" + cid2 + '\''.toString() +
                ", viewNum='" + viewNum + '\''.toString() +
                ", vodNum='" + vodNum + '\''.toString() +
                '}'.toString()
    }
}
