/*
 * Passes each player event on to every attached PlayerLayer. Each override hands a layer action
 * and an event name to the private forEachLayer. That method walks the base manager's layers and
 * runs the action through invokeLayerAction with the layer's tag and the name. Attached layers
 * receive the manager's player in onLayerAttached.
 */
package com.evmeto.xl.douyutv.event.lm.player

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.evmeto.xl.douyutv.event.layer.LayerManager
import com.evmeto.xl.douyutv.extension.WeakProperty
import com.evmeto.xl.douyutv.player.IPlayer

class PlayerLayerManager(act: FragmentActivity, ml: ViewGroup, player: IPlayer) :
    LayerManager<PlayerLayer>(act, ml), PlayerEventListener {

    private val playerHolder = WeakProperty(player)

    val player by playerHolder

    override fun onLayerAttached(layer: PlayerLayer) {
        // Copies the manager's player into the layer when the base manager reports it attached;
        // until then the layer's player stays null.
        layer.player = player
    }

    override fun onPlayerBufferingStart() {
        forEachLayer(action = PlayerLayer::onPlayerBufferingStart, name = "onPlayerBufferingStart")
    }

    override fun onPlayerFailed(what: Int, extra: Int) {
        // Events with arguments use a lambda that captures what and extra, since a member
        // reference cannot carry them.
        forEachLayer(action = {
            onPlayerFailed(what, extra)
        }, name = "onPlayerFailed")
    }

    override fun onExoPlayerEnd() {
        forEachLayer(PlayerLayer::onExoPlayerEnd, "onExoPlayerEnd")
    }

    override fun onPlayerBufferingSpeed(extra: Int) {
        forEachLayer(action = {
            onPlayerBufferingSpeed(extra)
        }, name = "onPlayerBufferingSpeed")
    }

    override fun onPlayerPrepared() {
        forEachLayer(PlayerLayer::onPlayerPrepared, "onPlayerPrepared")
    }

    override fun onPlayerBufferingEnd() {
        forEachLayer(PlayerLayer::onPlayerBufferingEnd, "onPlayerBufferingEnd")
    }

    /**
     * Pause and start are not listener events, so these are plain methods that callers invoke
     * directly.
     */
    fun onPlayerPause() {
        forEachLayer(PlayerLayer::onPlayerPause, "onPlayerPause")
    }

    override fun onRenderingStart() {
        forEachLayer(PlayerLayer::onRenderingStart, "onRenderingStart")
    }

    fun onPlayerStart() {
        forEachLayer(PlayerLayer::onPlayerStart, "onPlayerPause")
    }

    override fun onPlayerComplete() {
        forEachLayer(PlayerLayer::onPlayerComplete, "onPlayerComplete")
    }

    override fun onPlayerProgressChanged() {
        forEachLayer(PlayerLayer::onPlayerProgressChanged, "onPlayerProgressChanged")
    }

    override fun onPlayerSetVideoPath(url: String) {
        forEachLayer(action = {
            onPlayerSetVideoPath(url)
        }, name = "onPlayerSetVideoPath")
    }

    override fun onPlayerInfo(what: Int, extra: Int) {
        forEachLayer(action = {
            onPlayerInfo(what, extra)
        }, name = "onPlayerInfo")
    }

    // Runs the action on every layer through invokeLayerAction, labelled with the given event name.
    private inline fun forEachLayer(
        crossinline action: PlayerLayer.() -> Unit,
        name: String
    ) {
        // The super call picks the base manager's iteration, which supplies each layer's tag,
        // rather than this two-argument overload.
        super.forEachLayer { tag, layer ->
            invokeLayerAction(
                tag,
                name,
                layer
            ) {
                // The with call makes the layer the receiver, so the action's member calls run on
                // this layer.
                with(layer, action)
            }
        }
    }
}
