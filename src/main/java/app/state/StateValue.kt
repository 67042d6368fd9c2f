/*
 * Bus event carrying one immutable integer value set at construction.
 */
package app.state

import app.bus.BusEvent

class StateValue(val value: Int): BusEvent
