package app.lib.event.user.follow;

import app.state.StateFollowChanged;

/**
 * Posted on the bus when the user follows or unfollows an author: the follow change (StateFollowChanged) that
 * the follow page reloads on.
 */
public class FollowStateChangedEvent extends StateFollowChanged {
}
