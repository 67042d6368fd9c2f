package com.evmeto.xl.douyutv.bean

/**
 * The icon of a user level: urlPre + icon is its address.
 */
class LevelIconBean {
    var urlPre: String? = null
    var icon: String? = null
}
