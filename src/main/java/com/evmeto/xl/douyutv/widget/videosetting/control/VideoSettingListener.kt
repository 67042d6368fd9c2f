package com.evmeto.xl.douyutv.widget.videosetting.control

/**
 * Told when the player source or the decoder is chosen in the settings view.
 */
interface VideoSettingListener {
    fun onVideoTypeChanged(sourceId: Int)

    fun onDecodeTypeChanged(decodeType: Int)

    /**
     * Source ids as AppSettings keeps them; decode types as the "decodeType" setting keeps them,
     * 0 playing with hardware decoding.
     */
    object VideoTypeOption {
        fun sourceDefault() = 0
        fun sourceAliyun() = 1
        fun sourceIjkplayer() = 2
        fun decodeHard() = 0
        fun decodeSoft() = 1
    }
}
