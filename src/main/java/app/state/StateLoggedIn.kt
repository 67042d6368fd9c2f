package app.state

import app.bus.BusEvent

/// The user signed in
open class StateLoggedIn: BusEvent
