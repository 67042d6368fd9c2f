package framework.core.event.app.message

import app.bus.BusEvent
import app.state.StateD
import app.state.StateE

/**
 * Bus messages of the home screen's header bar. The bar's user refreshes are the sign-in (StateD) and
 * sign-out (StateE) events that the follow page reloads on.
 */
typealias RX_REFRESH_HEAD_HEADER_1 = StateD

typealias RX_REFRESH_HEAD_HEADER_2 = StateE

class RX_REFRESH_HEAD_BODY(val index: Int) : BusEvent

class RX_REFRESH_HEAD_FINISH : BusEvent

class WINDOW_FOCUS : BusEvent
