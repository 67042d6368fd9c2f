package app.base.model.user.event

import app.bus.BusEvent

/** Tells that the signed-in user changed. */
class LoginStateEvent : BusEvent
