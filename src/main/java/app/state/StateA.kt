package app.state

import app.bus.BusEvent

/// State A
class StateA: BusEvent
