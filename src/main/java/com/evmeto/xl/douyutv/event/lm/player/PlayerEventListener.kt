/*
 * Declares the player callbacks for buffering, failure, preparation, rendering, completion,
 * progress, info and path changes, which player layers and their manager both implement.
 */
package com.evmeto.xl.douyutv.event.lm.player

interface PlayerEventListener {
    fun onPlayerBufferingStart()
    fun onPlayerFailed(what: Int, extra: Int)
    fun onExoPlayerEnd()
    fun onPlayerBufferingSpeed(extra: Int)
    fun onPlayerPrepared()
    fun onPlayerBufferingEnd()
    fun onRenderingStart()
    fun onPlayerComplete()
    fun onPlayerProgressChanged()
    fun onPlayerSetVideoPath(url: String)
    fun onPlayerInfo(what: Int, extra: Int)
}
