/*
 * Holds an app update response that Gson fills from JSON: each @SerializedName key sets a nullable
 * String. The class is Serializable, so the whole object can pass through Java serialization.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description:app更新的实体类
 */
class UpdateBean : Serializable {

    @SerializedName("needUpdate")
    var needUpdate: String? = null
    @SerializedName("fileSize")
    var fileSize: String? = null
    @SerializedName("versionName")
    var versionName: String? = null
    @SerializedName("updateTime")
    var updateTime: String? = null
    @SerializedName("versionCode")
    var versionCode: String? = null
    @SerializedName("changelog")
    var changelog: String? = null
    @SerializedName("fileUrl")
    var fileUrl: String? = null
    @SerializedName("fileMd5")
    var fileMd5: String? = null
    /**
     * Numeric-looking values such as this percentage, fileSize and versionCode stay as text, so
     * callers must parse them and handle null when a key is missing.
     */
    @SerializedName("upgradedPercent")
    var upgradedPercent: String? = null
    @SerializedName("beForceUpdateAll")
    var beForceUpdateAll: String? = null

}
