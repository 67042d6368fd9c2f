package app.state

import app.bus.BusEvent

/// The user followed or unfollowed someone
open class StateFollowChanged: BusEvent
