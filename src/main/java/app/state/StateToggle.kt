package app.state

import app.bus.BusEvent

/**
 * isEnabled starts false and stays mutable after construction.
 */
class StateToggle: BusEvent {
    /// Toggle enabled or not
    var isEnabled: Boolean = false
}
