package app.state

import app.bus.BusEvent

/// State d
class StateD: BusEvent
