package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * The ad of the video page's banner: a video (jump is its vid) or an app (appName is its package).
 */
class AdBean : Serializable {
    var type: String? = null
    var title: String? = null
    var pic: String? = null
    var jump: String? = null
    var appName: String? = null
    var appDesc: String? = null
}
