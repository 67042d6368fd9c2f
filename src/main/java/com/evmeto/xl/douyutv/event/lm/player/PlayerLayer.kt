/*
 * Gives player layers an empty default for every player callback, so a subclass overrides only the
 * events it needs; the manager fills in the player field when it attaches the layer.
 */
package com.evmeto.xl.douyutv.event.lm.player

import com.evmeto.xl.douyutv.event.layer.Layer
import com.evmeto.xl.douyutv.player.IPlayer

abstract class PlayerLayer : Layer(), PlayerEventListener {

    var player: IPlayer? = null

    override fun onPlayerBufferingStart() {}

    override fun onPlayerFailed(what: Int, extra: Int) {}

    override fun onExoPlayerEnd() {}

    override fun onPlayerBufferingSpeed(extra: Int) {}

    override fun onPlayerPrepared() {}

    override fun onPlayerBufferingEnd() {}

    /**
     * Pause and start are not in PlayerEventListener, so only the manager's own methods call them.
     */
    open fun onPlayerPause() {}

    override fun onRenderingStart() {}

    open fun onPlayerStart() {}

    override fun onPlayerComplete() {}

    override fun onPlayerProgressChanged() {}

    override fun onPlayerSetVideoPath(url: String) {}

    override fun onPlayerInfo(what: Int, extra: Int) {}
}
