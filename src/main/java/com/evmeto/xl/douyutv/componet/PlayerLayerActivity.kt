/*
 * Bridges player callbacks from the video activity base into the layer manager, so every player
 * event reaches the layers attached to it. Each override forwards one event, and a null manager
 * makes the event a no-op. Pause and start run the base behaviour first and notify the layers
 * afterwards.
 */
package com.evmeto.xl.douyutv.componet

import com.evmeto.xl.douyutv.componet.video.VideoActivity
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayerManager

abstract class PlayerLayerActivity : VideoActivity<PlayerLayer, PlayerLayerManager>() {

    override fun pauseVideo() {
        // The base pause runs before the layers are told, so layers react to a player that has
        // already stopped.
        super.pauseVideo()
        layerManager()?.onPlayerPause()
    }

    override fun onPlayerBufferingStart() {
        layerManager()?.onPlayerBufferingStart()
    }

    override fun startVideo() {
        // The layers get onPlayerStart only after the base has started playback.
        super.startVideo()
        layerManager()?.onPlayerStart()
    }

    override fun onPlayerFailed(what: Int, extra: Int) {
        layerManager()?.onPlayerFailed(what, extra)
    }

    override fun onExoPlayerEnd() {
        layerManager()?.onExoPlayerEnd()
    }

    override fun onPlayerBufferingSpeed(speed: Int) {
        layerManager()?.onPlayerBufferingSpeed(speed)
    }

    override fun onPlayerPrepared() {
        layerManager()?.onPlayerPrepared()
    }

    override fun onPlayerBufferingEnd() {
        layerManager()?.onPlayerBufferingEnd()
    }

    override fun onRenderingStart() {
        layerManager()?.onRenderingStart()
    }

    override fun onPlayerComplete() {
        layerManager()?.onPlayerComplete()
    }

    override fun onPlayerProgressChanged() {
        layerManager()?.onPlayerProgressChanged()
    }

    override fun onPlayerSetVideoPath(url: String) {
        layerManager()?.onPlayerSetVideoPath(url)
    }

    override fun onPlayerInfo(what: Int, extra: Int) {
        layerManager()?.onPlayerInfo(what, extra)
    }
}
