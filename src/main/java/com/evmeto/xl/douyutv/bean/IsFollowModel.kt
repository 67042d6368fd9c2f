package com.evmeto.xl.douyutv.bean

/**
 * Whether the user follows an author: status "1" when following, "0" when not.
 */
class IsFollowModel {
    var status: String? = null
}
