package app.state

import app.bus.BusEvent

/// State d
open class StateD: BusEvent
