package framework.core.event.app.message

import app.bus.BusEvent

/**
 * Bus messages of the home screen's header bar.
 */
class RX_REFRESH_HEAD_HEADER_1 : BusEvent

class RX_REFRESH_HEAD_HEADER_2 : BusEvent

class RX_REFRESH_HEAD_BODY(val index: Int) : BusEvent

class RX_REFRESH_HEAD_FINISH : BusEvent

class WINDOW_FOCUS : BusEvent
