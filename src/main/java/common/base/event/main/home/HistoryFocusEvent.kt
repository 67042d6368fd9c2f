package common.base.event.main.home

import app.bus.BusEvent

/** Asks the home page to move focus onto its history row. */
class HistoryFocusEvent : BusEvent
