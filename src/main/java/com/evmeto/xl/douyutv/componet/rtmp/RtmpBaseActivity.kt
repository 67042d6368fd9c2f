/*
 * Plays the activity's current videoUrl through one of two player paths chosen by
 * AppSettings.loadVideoSourceId(). Source 2 releases the ExoPlayer view and calls playUrl. Any
 * other source stops the current video, sets listeners and opens the path, passing whether the
 * decodeType preference (default 0) is 0.
 */
package com.evmeto.xl.douyutv.componet.rtmp

import com.evmeto.xl.douyutv.componet.PlayerLayerActivity
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference

abstract class RtmpBaseActivity : PlayerLayerActivity() {

    private val decodeTypeDelegate = DanmuSettingPreference("decodeType", 0)
    private var decodeType: Int by decodeTypeDelegate

    fun playCurrentSource() {
        videoUrl?.let { startPlayback(it) }
    }

    protected fun startPlayback(url: String) {
        if (AppSettings.loadVideoSourceId() == 2) {
            releaseExoPlayerView()
            playUrl(url)
        } else {
            stopVideo()
            setPlayerListeners()
            openVideoPath(url, decodeType == 0, null, AppSettings.loadVideoSourceId() == 1)
        }
    }

    fun updateDecodeType(type : Int) {
        decodeType = type
    }



}
