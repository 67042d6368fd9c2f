/*
 * Mutable serializable bag of P2P, PCDN and DNS-related settings; every one is a nullable String
 * that starts at null, so callers must null-check and parse any value they need as a number or
 * flag.
 */
package com.evmeto.xl.douyutv.bean.player

import java.io.Serializable

class RtmpP2PMeta : Serializable {
    //P2P
    var xp2p_domain: String? = null
    var xp2p_subs_domain: String? = null
    var stun: String? = null
    var stun1: String? = null
    var xp2p_txTime: String? = null

    var xp2p_txSecret: String? = null
    var xp2p_txExpire: String? = null

    var xp2p_emergency_wnd_ms: String? = null
    var xp2p_max_cache_slice_num: String? = null
    var xp2p_txDelay: String? = null

    var pcdn: String? = null
    var pcdn_table: String? = null


    var url_cdn_maping: String? = null
    var using_syshost: String? = null
    var using_httpdns: String? = null
    var httpdns_aging_sec: String? = null

}
