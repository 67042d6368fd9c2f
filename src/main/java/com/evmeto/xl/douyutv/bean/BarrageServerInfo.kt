/*
 * Gson-mapped address of a barrage server, holding the host and port as strings taken from the
 * JSON.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BarrageServerInfo : Serializable {

    @SerializedName("ip")
    var ip: String? = null

    /**
     * Stored as a String, so it must be parsed before it can be used as a numeric port.
     */
    @SerializedName("port")
    var port: String? = null

    override fun toString(): String {
        return "BarrageServerInfo{" +
                "ip='" + ip + '\''.toString() +
                ", port='" + port + '\''.toString() +
                '}'.toString()
    }
}
