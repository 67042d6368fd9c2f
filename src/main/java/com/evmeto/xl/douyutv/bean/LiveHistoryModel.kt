/*
 * Wraps the live history list returned under the "list" key.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveHistoryModel : Serializable {
    override fun toString(): String {
        return "ListBean{" +
                "list=" + list +
                '}'
    }

    @SerializedName("list")
    var list: List<LiveHistoryBean>? = null

    /**
     * 直播历史数据是否为空
     */
    val isNull: Boolean
        get() = when {
            // Yields true both when the list is null and when it is empty, so callers need a
            // single check.
            list != null -> list!!.isEmpty()
            else -> true
        }
}
