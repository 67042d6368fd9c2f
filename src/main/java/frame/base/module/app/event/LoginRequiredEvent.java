package frame.base.module.app.event;

import app.bus.BusEvent;

/**
 * Posted on the bus when a request found that the user must sign in again.
 */
public class LoginRequiredEvent implements BusEvent {
}
