/*
 * Serializable holder bundling a Long time value with the cptl, csign and allData strings, all set
 * through the constructor.
 */
package com.evmeto.xl.douyutv.bean

import java.io.Serializable

class RtmpEncryptBean (
        var time: Long,
        var cptl: String,
        var csign: String,
        var allData: String) : Serializable
