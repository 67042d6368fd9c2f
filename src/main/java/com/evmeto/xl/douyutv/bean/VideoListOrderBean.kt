/*
 * Groups a list of VideoBean under one date string.
 */
package com.evmeto.xl.douyutv.bean

import java.io.Serializable

class VideoListOrderBean : Serializable {

    var date: String? = null
    var list: List<VideoBean>? = null

}
