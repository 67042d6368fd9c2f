/*
 * Options and mute are only stored, options under "category:name" keys. Nothing reads either, so
 * neither changes playback.
 */
package com.evmeto.lib.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the decoder library's native player; see AbstractMediaPlayer. Options are kept, the
 * cache and probe calls have nothing to act on.
 */
public class DYPlayer extends AbstractMediaPlayer {
    private final Map<String, Object> options = new HashMap<>();
    private boolean mute;

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public int captureCache(String path) {
        return 0;
    }

    public void updateVideoPath(String path) {
        setDataSource(path);
    }

    public PlayerQoS getCurrentPlayerQoS() {
        return new PlayerQoS();
    }

    public int probe_live_pk(String pidPath) {
        return 0;
    }

    public void setStdTime(long stdTime) {
    }

    public void setMute(boolean enable) {
        mute = enable;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getPlayableDuration() {
        return getDuration();
    }
}
