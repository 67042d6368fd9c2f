package common.base.event.main.home

import app.bus.BusEvent

/** Tells that the watch history changed and its views should reload. */
class RefreshHistoryEvent : BusEvent
