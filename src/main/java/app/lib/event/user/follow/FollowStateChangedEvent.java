package app.lib.event.user.follow;

import app.state.StateA;

/**
 * Posted on the bus when the user follows or unfollows an author: the follow change (StateA) that
 * the follow page reloads on.
 */
public class FollowStateChangedEvent extends StateA {
}
