package app.state

import app.bus.BusEvent

/// State with no parameters
class StateNone: BusEvent
