/*
 * Pairs a long token string with the short_token object, which Gson builds as a ShortToken from
 * the nested JSON.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SsoTokenBean : Serializable {
    /**
     * long_token : string
     * short_token : {"uid":"string","short_token":"string","biz_type":"string","long_token_id":"string","client_type":"string","expire_in":"string"}
     */

    @SerializedName("long_token")
    var longToken: String? = null
    @SerializedName("short_token")
    var shortToken: ShortToken? = null

    /**
     * Hands the nested part to ShortToken.toString, or prints null when it is absent.
     */
    override fun toString(): String {
        return "SsoTokenBean{" +
                "longToken='" + longToken + '\''.toString() +
                ", shortToken=" + shortToken +
                '}'.toString()
    }

}
