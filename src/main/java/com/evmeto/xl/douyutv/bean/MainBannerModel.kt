/*
 * Carries home-screen banner data: an ad, video slides and live slides. Two getters report when
 * either slide list has nothing to show.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 视频数据model
 */
class MainBannerModel : Serializable {
    @SerializedName("ad")
    var ad: AdBean? = null

    @SerializedName("slide")
    var slide: List<BannerBean>? = null

    @SerializedName("live")
    var live: LiveBean? = null

    /**
     * Yields true if live, its slide list or that list's contents are missing.
     */
    val isLiveSlideNull: Boolean
        get() = live == null || live!!.slide == null || live!!.slide!!.isEmpty()

    val isVideoSlideNull: Boolean
        get() = slide == null || slide!!.isEmpty()

    /**
     * This nested LiveBean shadows the package-level LiveBean, so inside this class the name
     * refers to this slide holder.
     */
    class LiveBean : Serializable {
        @SerializedName("slide")
        var slide: List<SlideBean>? = null
    }
}
