package com.evmeto.xl.douyutv.utils

/**
 * Cover URLs as the API gives them, made loadable: a scheme-less "//host/..." gets "http:".
 */
class ImageUrlHelper {
    companion object {
        fun formatUrl(url: String?): String? {
            return if (url != null && url.startsWith("//")) "http:$url" else url
        }
    }
}
