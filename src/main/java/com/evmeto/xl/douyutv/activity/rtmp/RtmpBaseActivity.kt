/*
 * Loads a stream URL through one of two player paths, chosen by an integer stored in PrefsManager
 * under VideoActivity.getPlayerTypeKey(). The setters record the decode and media settings that
 * loadVideoUrl passes on, and restart replays getUrl() through the same choice.
 */
package com.evmeto.xl.douyutv.activity.rtmp

import com.evmeto.xl.douyutv.activity.PlayerLayerActivity
import com.evmeto.xl.douyutv.activity.VideoActivity
import com.evmeto.xl.douyutv.tools.DanmuSettingsPreference
import com.evmeto.xl.douyutv.utils.PrefsManager

/**
 * RtmpBaseActivity 基类
 */
abstract class RtmpBaseActivity : PlayerLayerActivity() {

    private var isHardDecode: Boolean = true
    private var decode_type: Int by DanmuSettingsPreference("decodeType", 0)


    fun setPlayerDecode(decode: Int) {

        decode_type = decode

    }

    fun restart() {

        // Does nothing when getUrl() is null.
        loadVideoUrl(getUrl() ?: return)

    }

    /**
     * The getter reads PrefsManager on every access, so the value seen is what setPlayerMedia last
     * stored there.
     */
    private var playerMediaType: Int = 0
        get() = PrefsManager.getInstance().getInt(VideoActivity.getPlayerTypeKey())

    fun setPlayerMedia(type: Int) {
        playerMediaType = type
        PrefsManager.getInstance().putInt(VideoActivity.getPlayerTypeKey(), type)
    }

    protected fun loadVideoUrl(url: String) {
        // Type 2 takes the setUrl path; any other value uses setVideoPath, e.g. decode_type 0 with
        // type 1 gives setVideoPath(url, true, null, true).
        when (PrefsManager.getInstance().getInt(VideoActivity.getPlayerTypeKey())) {
            2 -> {
                hideExoPlayerView()
                setUrl(url)
            }
            else -> {
                stopPlayback()
                addPlayerListeners()
                setVideoPath(url, decode_type == 0, null, playerMediaType == 1)
            }
        }
    }
}
