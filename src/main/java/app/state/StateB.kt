package app.state

import app.bus.BusEvent

/// State B
class StateB: BusEvent
