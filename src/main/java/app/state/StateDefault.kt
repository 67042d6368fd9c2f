/*
 * Bus event whose value is read from StateConstants on every access.
 */
package app.state

import app.bus.BusEvent

class StateDefault: BusEvent {
    /// Default value
    val value: Int get() = StateConstants.value
}
