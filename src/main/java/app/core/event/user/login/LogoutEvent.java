package app.core.event.user.login;

import app.bus.BusEvent;

/**
 * Posted on the bus once the user is signed out (or the session is found gone).
 */
public class LogoutEvent implements BusEvent {
}
