/*
 * Every method is synchronized, so the fields change one call at a time. The stored url owns the
 * state: play, pause, stop and isPlaying act only when their url equals it, and setVideoUrl
 * replaces it. Volume and mute are stored whatever url is passed.
 */
package com.evmeto.tv.android.cast.dlna;

import android.content.Context;

import com.evmeto.dlna.callback.PlayCallback;
import com.evmeto.dlna.model.PlayFrame;

/**
 * What a phone casts to the app over DLNA: the video it sent and whether it plays, paused or
 * stopped, its volume and mute. disconnect forgets the cast.
 */
public class DlnaManager implements PlayCallback {

    private String url;
    /**
     * For example, setVideoUrl(a) then play(b) leaves this false, and play(a) sets it true.
     * pause(a) clears it but keeps a, so a later play(a) resumes. After stop(a), play(a) does
     * nothing until setVideoUrl is called again.
     */
    private boolean playing;
    private long volume = 100;
    private boolean muted;

    public DlnaManager(Context context) {
    }

    @Override
    public synchronized void setVideoUrl(String url, String fileName, String mime, PlayFrame playFrame) {
        this.url = url;
        this.playing = false;
    }

    @Override
    public synchronized void play(String url) {
        if (url != null && url.equals(this.url)) {
            playing = true;
        }
    }

    @Override
    public synchronized void stop(String url) {
        if (url != null && url.equals(this.url)) {
            playing = false;
            this.url = null;
        }
    }

    @Override
    public synchronized void pause(String url) {
        if (url != null && url.equals(this.url)) {
            playing = false;
        }
    }

    @Override
    public synchronized void setVolume(String url, long volume) {
        this.volume = volume;
    }

    @Override
    public synchronized void setMute(String url, boolean isMute) {
        this.muted = isMute;
    }

    @Override
    public synchronized boolean isPlaying(String url) {
        return playing && url != null && url.equals(this.url);
    }

    public synchronized void disconnect() {
        url = null;
        playing = false;
    }
}
