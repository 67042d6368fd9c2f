package app.base.model.user.event

import app.state.StateD

/** Tells that the signed-in user changed: the sign-in event (StateD) that the follow page reloads on. */
class LoginStateEvent : StateD()
