package com.evmeto.xl.douyutv.componet.rtmp.layer

import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer

/**
 * Named as a receiver of RoomInfoEvent. The screen registers no instance of it: RtmpMainLayer hands
 * the room to the live heartbeat (DYRtmpDotManager) itself, so nothing is left for it to do.
 */
class RtmpDotLayer : PlayerLayer() {
    override fun handleEvent(event: LayerEvent) {}
}
