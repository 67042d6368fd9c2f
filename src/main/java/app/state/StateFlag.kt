package app.state

import app.bus.BusEvent

/**
 * isActive starts false until a holder of the event sets it.
 */
class StateFlag: BusEvent {
    /// Check or uncheck something
    var isActive: Boolean = false
}
