/*
 * Gson bean for a short token record: each @SerializedName binds a snake_case JSON key to a
 * camelCase property, and every value, expire_in included, is kept as a nullable String. It is
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape, and
 * changing fields stops earlier serialized copies from being read back.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShortToken : Serializable {
    /**
     * uid : string
     * short_token : string
     * biz_type : string
     * long_token_id : string
     * client_type : string
     * expire_in : string
     */

    @SerializedName("uid")
    var uid: String? = null
    @SerializedName("short_token")
    var shortToken: String? = null
    @SerializedName("biz_type")
    var bizType: String? = null
    @SerializedName("long_token_id")
    var longTokenId: String? = null
    @SerializedName("client_type")
    var clientType: String? = null
    @SerializedName("expire_in")
    var expireIn: String? = null

    /**
     * Wraps each value in single quotes, so a null one prints as 'null'.
     */
    override fun toString(): String {
        return "ShortToken{" +
                "uid='" + uid + '\''.toString() +
                ", shortToken='" + shortToken + '\''.toString() +
                ", bizType='" + bizType + '\''.toString() +
                ", longTokenId='" + longTokenId + '\''.toString() +
                ", clientType='" + clientType + '\''.toString() +
                ", expireIn='" + expireIn + '\''.toString() +
                '}'.toString()
    }
}
