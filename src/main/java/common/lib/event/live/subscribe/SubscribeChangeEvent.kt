package common.lib.event.live.subscribe

import app.bus.BusEvent

/**
 * Posted on the bus when the user followed or stopped following an anchor in a live room.
 */
class SubscribeChangeEvent : BusEvent
