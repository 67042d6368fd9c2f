package shared.lib.event.main.message

import app.bus.BusEvent

/** Tells that the watch history was cleared. */
class HistoryClearedEvent : BusEvent
