package app.state

import app.bus.BusEvent

/// State A
open class StateA: BusEvent
