/*
 * Null gives an empty string, a leading "https" becomes "http", and any other URL is returned
 * unchanged.
 */
package com.evmeto.xl.douyutv.utils

object UrlUtils {
    fun toHttp(url: String?): String {

        return if (url == null) "" else if (url.startsWith("https")) {
            url.replaceFirst(
                "https",
                "http"
            )
        } else url
    }

}
