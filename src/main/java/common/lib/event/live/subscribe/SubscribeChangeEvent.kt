package common.lib.event.live.subscribe

import app.state.StateFollowChanged

/**
 * Posted on the bus when the user followed or stopped following an anchor in a live room: the
 * follow change (StateFollowChanged) that the follow page reloads on.
 */
class SubscribeChangeEvent : StateFollowChanged()
