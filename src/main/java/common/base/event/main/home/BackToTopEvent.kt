package common.base.event.main.home

import app.bus.BusEvent

/** Asks the home page to scroll its list back to the top. */
class BackToTopEvent : BusEvent
