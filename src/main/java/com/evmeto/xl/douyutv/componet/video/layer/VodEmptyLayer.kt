/*
 * Does nothing: each callback it overrides has an empty body, so no base implementation runs, and
 * handleEvent only reads the point id of a VideoLoadedEvent.
 */
package com.evmeto.xl.douyutv.componet.video.layer

import android.os.Bundle

import com.evmeto.xl.douyutv.componet.video.event.VideoLoadedEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer

class VodEmptyLayer : PlayerLayer(){

    override fun onPlayerStart() {
    }

    override fun onPlayerSetVideoPath(url: String) {
    }

    /**
     * onCreate and onDestroy are empty too, so no base setup or teardown runs for this layer.
     */
    override fun onCreate(bundle: Bundle?) {
    }

    override fun onDestroy() {
    }

    override fun onPlayerPause() {
    }

    override fun onPlayerComplete() {
    }

    override fun onRenderingStart() {

    }

    override fun onPlayerFailed(what: Int, extra: Int) {
    }

    override fun onPlayerBufferingStart() {
    }

    override fun onPlayerBufferingEnd() {
    }

    override fun handleEvent(event: LayerEvent) {
        if (event is VideoLoadedEvent) {
            val streamId = event.videoInfo.pointId
        }
    }
}
