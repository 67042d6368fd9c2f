package com.hpplay.happyplay;

/**
 * Stand-in for the cast-receiver SDK's player control interface (not in the tree, not served):
 * what a sender's cast asks of the player on the TV. The tree's IcontrolService and the DLNA
 * bridge implement it.
 */
public interface iControl {
    void setVideoUrl(String sessionId, String url, float position, String type, String deviceName,
                     OnAirPlayEventListener listener, String extra);

    void setMute(String sessionId, boolean mute);

    void setVolume(String sessionId, int volume);

    void play(String sessionId);

    void pause(String sessionId);

    void stop(String sessionId);

    boolean isPlaying(String sessionId);

    void seekTo(String sessionId, int seconds);

    int getDuration(String sessionId);

    int getCurrentPosition(String sessionId);

    void onScreenCodeShow(String sessionId, int code);

    void onScreenCodeDispose(String sessionId);

    void onPhotoDisplay(String sessionId, String path, String deviceName);

    void onPhotoDispose();
}
