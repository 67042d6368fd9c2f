package app.lib.event.user.follow;

import app.bus.BusEvent;

/**
 * Posted on the bus when the user follows or unfollows an author.
 */
public class FollowStateChangedEvent implements BusEvent {
}
