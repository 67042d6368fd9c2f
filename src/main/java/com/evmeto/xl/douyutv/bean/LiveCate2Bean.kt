/*
 * Holds one subcategory, parsed by Gson from entries of the parent category's cate2_list. It is
 * Serializable so it can be handed across screens. The id and name default to an empty string, and
 * the icon URLs and flags stay null when their keys are absent.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 直播分类2 model
 */
class LiveCate2Bean : Serializable {
    @SerializedName("cate1_id")
    var cate1Id: String? = null
    /**
     * The empty-string default only covers a missing key; an explicit JSON null is still written
     * into the field by Gson's reflection despite the non-null type.
     */
    @SerializedName("cate2_id")
    var cate2Id: String = ""
    @SerializedName("cate2_name")
    var cate2Name: String = ""
    @SerializedName("cate2_short_name")
    var cate2ShortName: String? = null
    @SerializedName("push_nearby")
    var pushNearby: String? = null
    @SerializedName("is_vertical")
    var isVertical: String? = null
    @SerializedName("icon_url")
    var iconUrl: String? = null
    @SerializedName("small_icon_url")
    var smallIconUrl: String? = null
    @SerializedName("square_icon_url")
    var squareIconUrl: String? = null

    /**
     * Builds a debug string that quotes each field and prints null fields as the text null.
     */
    override fun toString(): String {
        return ("LiveCate2Bean{" +
                "cate1Id='" + cate1Id + '\''.toString() +
                ", cate2Id='" + cate2Id + '\''.toString() +
                ", cate2Name='" + cate2Name + '\''.toString() +
                ", cate2ShortName='" + cate2ShortName + '\''.toString() +
                ", pushNearby='" + pushNearby + '\''.toString() +
                ", isVertical='" + isVertical + '\''.toString() +
                ", iconUrl='" + iconUrl + '\''.toString() +
                ", smallIconUrl='" + smallIconUrl + '\''.toString() +
                ", squareIconUrl='" + squareIconUrl + '\''.toString() +
                '}'.toString())
    }
}
