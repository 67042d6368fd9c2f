/*
 * Builds an image URL that asks the storage service to resize, compress and re-encode a picture by
 * appending an x-oss-process=image query. For example ("a/b.jpg", w=200, h=100) with defaults
 * gives "a/b.jpg?x-oss-process=image/resize,m_fill,h_100,w_200/quality,Q_80/format,webp".
 */
package com.evmeto.lib.tvimage.oss

import android.text.TextUtils

object OssUtil {

    /**
     * Each constant carries the resize mode token written after /resize in the query.
     */
    enum class ScaleType(val scaleType: String) {
        FILL("m_fill"),
        MFIT("m_mfit"),
        LFIT("m_lfit"),
        FIXED("m_fixed")
    }

    /**
     * Null or empty srcUrl is returned unchanged; a width or height outside 1..4095 is left out,
     * and quality 0 or below drops the quality step.
     */
    fun buildImageUrl(srcUrl: String?, w: Int, h: Int, quality: Int = 80, scaleType: ScaleType = ScaleType.FILL, isWeb: Boolean = true): String? {
        if (TextUtils.isEmpty(srcUrl)) return srcUrl
        val stringBuilder = StringBuilder()
        stringBuilder.append("x-oss-process=image")
        if (h in 1..4095) {
            // Only the first size appended writes the /resize prefix; the contains check makes the
            // second size join it with a comma.
            stringBuilder.append(if (stringBuilder.toString().contains("resize")) "" else "/resize,${scaleType.scaleType}")
            stringBuilder.append(",h_")
            stringBuilder.append(h)
        }
        if (w in 1..4095) {
            stringBuilder.append(if (stringBuilder.toString().contains("resize")) "" else "/resize,${scaleType.scaleType}")
            stringBuilder.append(",w_")
            stringBuilder.append(w)
        }

        var url = srcUrl
        if (stringBuilder.isNotEmpty()) {
            // The builder already holds the prefix, so this branch runs for every non-empty srcUrl
            // and strips each /dy1, /dy2 and /dy3 segment.
            url = srcUrl!!.replace("/dy1", "").replace("/dy2", "").replace("/dy3", "")
        }

        if (quality > 0) {
            stringBuilder.append("/quality")
            stringBuilder.append(",Q_")
            stringBuilder.append(quality)
        }

        if (isWeb) {
            // GIF sources keep gif format so animation survives; everything else is asked for as
            // webp.
            if (url!!.contains(".gif")) {
                stringBuilder.append("/format")
                stringBuilder.append(",gif")
            } else {
                stringBuilder.append("/format")
                stringBuilder.append(",webp")
            }
        }
        // Uses & when the URL already has a query string, otherwise starts one with ?.
        return if (url!!.contains("?")) {
            "$url&$stringBuilder"
        } else {
            "$url?$stringBuilder"
        }
    }
}
