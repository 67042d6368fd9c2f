package app.state

import app.bus.BusEvent

/// The watch history changed
open class StateHistoryChanged: BusEvent
