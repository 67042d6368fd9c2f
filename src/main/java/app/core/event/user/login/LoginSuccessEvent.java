package app.core.event.user.login;

import app.state.StateD;

/**
 * Posted on the bus once a sign-in has completed: the sign-in event (StateD) that the follow page reloads on.
 */
public class LoginSuccessEvent extends StateD {
}
