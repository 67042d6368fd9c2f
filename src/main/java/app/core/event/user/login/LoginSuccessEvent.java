package app.core.event.user.login;

import app.state.StateLoggedIn;

/**
 * Posted on the bus once a sign-in has completed: the sign-in event (StateLoggedIn) that the follow page reloads on.
 */
public class LoginSuccessEvent extends StateLoggedIn {
}
