/*
 * Holds the user shown after a QR code scan.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QrScanUserBean : Serializable {

    /**
     * Stays null when the response has no user_info object.
     */
    @SerializedName("user_info")
    var user: UserInfo? = null

    class UserInfo {
        @SerializedName("nickname")
        var nickname: String? = null
        @SerializedName("icon")
        var icon: String? = null
    }
}
