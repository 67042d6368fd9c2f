package com.evmeto.dlna.callback;

import com.evmeto.dlna.model.PlayFrame;

/**
 * Player hooks driven by the renderer; each call names the player instance it is for.
 */
public interface PlayCallback {
    void setVideoUrl(String url, String fileName, String mime, PlayFrame playFrame);

    void play(String sessionId);

    void stop(String sessionId);

    void pause(String sessionId);

    void setVolume(String sessionId, long volume);

    void setMute(String sessionId, boolean isMute);

    boolean isPlaying(String sessionId);

}
