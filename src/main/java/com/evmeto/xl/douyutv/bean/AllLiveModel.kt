package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * One page of live rooms.
 */
class AllLiveModel : Serializable {
    var list: List<LiveBean>? = null
}
