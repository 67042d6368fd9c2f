package app.state

import app.bus.BusEvent

/// State c
open class StateC: BusEvent
