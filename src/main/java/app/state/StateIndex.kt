package app.state

import app.bus.BusEvent

/// Some state with index
class StateIndex(val index: Int) : BusEvent
