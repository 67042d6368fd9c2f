package app.state

import app.bus.BusEvent

/// State E
class StateE: BusEvent
