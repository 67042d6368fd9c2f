package app.state

import app.bus.BusEvent

/// State c
class StateC: BusEvent
