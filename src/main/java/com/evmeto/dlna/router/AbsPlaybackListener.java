/*
 * Implements every iControl method as a no-op, so a subclass overrides only the callbacks it
 * handles. Methods that must return a value give fixed defaults: false for isPlaying and 0 for
 * duration and position.
 */
package com.evmeto.dlna.router;

import com.hpplay.happyplay.OnAirPlayEventListener;
import com.hpplay.happyplay.iControl;

public abstract class AbsPlaybackListener implements iControl {

    /**
     * Unless a subclass overrides this, a pushed video URL, its start position and its event
     * listener are ignored.
     */
    @Override
    public void setVideoUrl(String sessionId, String url, float pos,
                            String format, String type,
                            OnAirPlayEventListener eventlistener, String title) {
    }

    @Override
    public void setMute(String sessionId, boolean isMute) {

    }

    @Override
    public void setVolume(String sessionId, int volume) {

    }

    @Override
    public void play(String sessionId) {

    }

    @Override
    public void pause(String sessionId) {

    }

    @Override
    public void stop(String sessionId) {

    }

    /**
     * When not overridden, callers always see a player that is not playing.
     */
    @Override
    public boolean isPlaying(String sessionId) {
        return false;
    }

    /**
     * The deprecated URL-keyed methods are kept only to satisfy the interface.
     */
    @Override
    @Deprecated
    public void seekTo(String url, int time) {

    }

    @Override
    @Deprecated
    public int getDuration(String url) {
        return 0;
    }

    @Override
    @Deprecated
    public int getCurrentPosition(String url) {
        return 0;
    }

    @Override
    @Deprecated
    public void onScreenCodeShow(String url, int position) {

    }

    @Override
    @Deprecated
    public void onScreenCodeDispose(String url) {

    }

    @Override
    @Deprecated
    public void onPhotoDisplay(String url, String name, String extra) {

    }

    @Override
    @Deprecated
    public void onPhotoDispose() {

    }
}
