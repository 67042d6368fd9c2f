package app.state

import app.bus.BusEvent

/// The user signed out
class StateLoggedOut: BusEvent
