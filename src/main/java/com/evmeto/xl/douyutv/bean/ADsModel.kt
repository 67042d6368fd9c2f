package com.evmeto.xl.douyutv.bean

/**
 * A splash ad: srcid is its image address, bc the tracking code sent back with the ad point.
 */
class ADsModel {
    var srcid: String? = null
    var bc: String? = null
}
