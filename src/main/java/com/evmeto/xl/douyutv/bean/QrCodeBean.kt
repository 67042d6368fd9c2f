/*
 * Holds a login QR code: its URL, code and expiry.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QrCodeBean : Serializable {

    @SerializedName("url")
    var url: String? = null
    @SerializedName("code")
    var code: String? = null
    /**
     * Reads the JSON key "expire" and stays 0 when it is absent.
     */
    @SerializedName("expire")
    var exprie: Int = 0

    override fun toString(): String {
        return "QrCodeBean {url = '$url'" + "code = '$code'" + "expire = '$exprie" + "}"
    }
}
