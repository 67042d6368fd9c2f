/*
 * Lists the video category types and provides a helper that extracts plain videos from a
 * VideoModel.
 */
package com.evmeto.xl.douyutv.constant

import android.text.TextUtils
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.bean.VideoModel

/**
 * <视频分类类型 - 包含视频专题桌面化数据中的视频类型>
 *
 */
enum class VideoType(val value: String) {

    TOPIC("topic"), CHOSEN("chosen"), VIDEO("video");

    companion object {

        fun extractVideos(model: VideoModel): List<VideoBean> {
            var list = mutableListOf<VideoBean>()
            // list!! throws if the model has no list. Only entries typed "video" are kept.
            model.list!!.forEach {
                if (isVideoType(it.type)) {
                    // Throws NullPointerException if an entry typed as video carries no video
                    // object.
                    list.add(it.video!!)
                }
            }
            return list
        }

        fun isVideoType(type: String?): Boolean = TextUtils.equals(type, VIDEO.value)

    }

}
