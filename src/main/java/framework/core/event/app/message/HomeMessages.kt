package framework.core.event.app.message

import app.bus.BusEvent
import app.state.StateLoggedIn
import app.state.StateDefault
import app.state.StateLoggedOut
import app.state.StateIndex

/**
 * Bus messages of the home screen's header bar. The bar's user refreshes are the sign-in (StateLoggedIn) and
 * sign-out (StateLoggedOut) events that the follow page reloads on; its refresh button's are the page refresh
 * (StateIndex) and the refresh's end (StateDefault) that the pages and the home observe, as MENU posts them.
 */
typealias RX_REFRESH_HEAD_LOGIN = StateLoggedIn

typealias RX_REFRESH_HEAD_LOGOUT = StateLoggedOut

typealias RX_REFRESH_HEAD_BODY = StateIndex

typealias RX_REFRESH_HEAD_FINISH = StateDefault

class WINDOW_FOCUS : BusEvent
