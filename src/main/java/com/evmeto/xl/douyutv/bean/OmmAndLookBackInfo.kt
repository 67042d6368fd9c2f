/*
 * Pairs an "omnInfo" part with a "liveInfo" part parsed from one response.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OmmAndLookBackInfo : Serializable {
    @SerializedName("omnInfo")
    var vodOMMInfo: VodOMMInfo? = null
    @SerializedName("liveInfo")
    var videoLookbackListBean: VideoLookbackListBean? = null


    /**
     * Writes the same vid into whichever parts are present and skips any part that is null.
     */
    fun setVid(vid: String) {
        if (vodOMMInfo != null) {
            vodOMMInfo!!.vid = vid
        }
        if (videoLookbackListBean != null) {
            videoLookbackListBean!!.vid = vid
        }
    }
}
