package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

/**
 * The user's own category cards of the home page; board is the card's placeholder drawable.
 */
class HomeCustomCateBean {
    class Cate2ListDBean {
        @SerializedName("cate2_name")
        var cate2Name: String? = null
        @SerializedName("square_icon_url")
        var squareIconUrl: String? = null
        var board: Int = 0
    }
}
