/*
 * Holds three optional video strings keyed normal, high and super; any key absent from the JSON
 * leaves its field null.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoThumb:Serializable{
    @SerializedName("normal")
    var normalVideo:String? = null
    @SerializedName("high")
    var highVideo:String? = null
    @SerializedName("super")
    var superVideo:String? = null
}
