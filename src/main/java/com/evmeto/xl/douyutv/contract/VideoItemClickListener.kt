package com.evmeto.xl.douyutv.contract

import com.evmeto.xl.douyutv.bean.VideoModel

/**
 * Callback for a chosen video, passed as its DataBean.
 */
interface VideoItemClickListener {
    fun onVideoSelected(dataBean: VideoModel.DataBean)
}
