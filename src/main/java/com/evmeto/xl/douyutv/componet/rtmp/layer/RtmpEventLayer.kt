/*
 * Reacts only to a RoomInfoEvent, evaluating its room without storing it or sending anything on;
 * every other event is ignored.
 */
package com.evmeto.xl.douyutv.componet.rtmp.layer

import com.evmeto.xl.douyutv.componet.rtmp.event.RoomInfoEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer

class RtmpEventLayer : PlayerLayer() {

    override fun handleEvent(event: LayerEvent) {
        if (event is RoomInfoEvent) {
            event.room
        }
    }
}
