/*
 * Maps a start-up config object whose keys are slash-separated paths; @SerializedName accepts such
 * keys as written, and each section stays null when its key is absent. The class is open, so
 * subclasses inherit these mappings.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class StartConfigInfo : Serializable {

    /**
     * common/mobile/barrage
     */
    @SerializedName("common/mobile/barrage")
    var barrageServerInfos: List<BarrageServerInfo>? = null
    /**
     * common/barrage/server
     */
    @SerializedName("common/barrage/server")
    var appaServerInfos: List<AppaServerInfo>? = null
    /**
     * common/mobile/cate
     */
    @SerializedName("common/mobile/cate")
    var cate1List: ArrayList<LiveCate1Bean>? = null
    /**
     * common/mobile/tv_down
     */
    @SerializedName("common/mobile/tv_down")
    var douyuXLBean: DouyuXLBean? = null
}
