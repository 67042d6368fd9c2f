package app.core.event.user.login;

import app.bus.BusEvent;

/**
 * Posted on the bus once a sign-in has completed.
 */
public class LoginSuccessEvent implements BusEvent {
}
