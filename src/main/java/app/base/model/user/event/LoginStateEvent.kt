package app.base.model.user.event

import app.state.StateLoggedIn

/** Tells that the signed-in user changed: the sign-in event (StateLoggedIn) that the follow page reloads on. */
class LoginStateEvent : StateLoggedIn()
