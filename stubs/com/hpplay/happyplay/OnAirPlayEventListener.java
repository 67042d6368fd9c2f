package com.hpplay.happyplay;

/**
 * Stand-in for the cast-receiver SDK's event callback (not in the tree, not served): a player
 * posts its state ("loading", "playing", "paused", ...) for a session back to the sender.
 */
public interface OnAirPlayEventListener {
    void OnPostEvent(String sessionId, String state, String extra);
}
