/*
 * Gson-mapped response wrapper: thumb_video fills a nested VideoThumb, and timestamp stays a raw
 * string, null when absent.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoStreamResp:Serializable{
    @SerializedName("thumb_video")
    var thumbVideo:VideoThumb? = null
    @SerializedName("timestamp")
    var timestamp:String? = null
}
