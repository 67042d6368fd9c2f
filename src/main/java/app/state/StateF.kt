package app.state

import app.bus.BusEvent

/// State F
class StateF: BusEvent
