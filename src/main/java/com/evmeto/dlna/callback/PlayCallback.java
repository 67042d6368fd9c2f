package com.evmeto.dlna.callback;

import com.evmeto.dlna.model.PlayFrame;

/**
 * Player hooks driven by the renderer; each call names the media url it targets.
 */
public interface PlayCallback {
    void setVideoUrl(String url, String fileName, String mime, PlayFrame playFrame);

    void play(String url);

    void stop(String url);

    void pause(String url);

    void setVolume(String url, long volume);

    void setMute(String url, boolean isMute);

    boolean isPlaying(String url);

}
