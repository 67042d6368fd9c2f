package app.lib.event.player.action

import app.bus.BusEvent

/**
 * Posted on the bus when the user followed or stopped following a video's author in the player.
 */
class NotifyEvent : BusEvent
