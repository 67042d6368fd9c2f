/*
 * Playback time is counted from SystemClock.uptimeMillis since the last start or seek, not from
 * decoded media, and every listener is called on the main looper.
 */
package com.evmeto.lib.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.player.misc.IMediaDataSource;
import com.evmeto.lib.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * Stand-in player shared by DYPlayer and AndroidMediaPlayer: it decodes nothing and shows nothing,
 * but goes through the states a player goes through, on the main looper's clock. prepareAsync
 * prepares a source (an empty or unparsable one gives an error), start plays (rendering starts),
 * (a live stream's first frame after LIVE_FIRST_FRAME_MS), pause holds the position, seekTo moves it, and a source whose URL carries "duration=MS" completes
 * when the position reaches it; one without (a live stream) plays on. Its size is 1920x1080.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    /** A live stream's first frame waits for its first key frame. */
    private static final long LIVE_FIRST_FRAME_MS = 1000;
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, COMPLETED = 5, ERROR = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private int state = IDLE;
    private long duration;
    private long position;
    private long startedAt;
    private boolean looping;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    private final Runnable complete = () -> {
        position = duration;
        if (looping) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        state = COMPLETED;
        if (onCompletion != null) onCompletion.onCompletion(this);
    };

    @Override
    public void setDataSource(String path) {
        dataSource = path;
        state = IDLE;
        position = 0;
        duration = 0;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(context, uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        setDataSource("fd:" + fd);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        setDataSource("custom:" + mediaDataSource);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        state = PREPARING;
        handler.post(() -> {
            if (state != PREPARING) return;
            Uri uri = TextUtils.isEmpty(dataSource) ? null : Uri.parse(dataSource);
            if (uri == null || uri.getScheme() == null) {
                state = ERROR;
                // The boolean that onError returns is ignored, and no completion follows.
                // Android's MediaPlayer instead calls the completion listener when onError returns
                // false.
                if (onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            // Sources set from a FileDescriptor or an IMediaDataSource become opaque "fd:" or
            // "custom:" URIs, so they get no duration and never complete.
            String d = uri.isHierarchical() ? uri.getQueryParameter("duration") : null;
            try {
                duration = d == null ? 0 : Long.parseLong(d);
            } catch (NumberFormatException e) {
                duration = 0;
            }
            state = PREPARED;
            if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(this, 1920, 1080, 1, 1);
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) return;
        if (state == COMPLETED) position = 0;
        boolean first = state == PREPARED;
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (first && onInfo != null) {
            handler.postDelayed(() -> {
                if (state == STARTED) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }, duration > 0 ? 0 : LIVE_FIRST_FRAME_MS);
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        if (duration > 0) handler.postDelayed(complete, Math.max(0, duration - position));
    }

    @Override
    public void pause() {
        if (state != STARTED) return;
        position = getCurrentPosition();
        state = PAUSED;
        handler.removeCallbacks(complete);
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = getCurrentPosition();
        state = IDLE;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        if (state == STARTED) scheduleCompletion();
        if (onSeekComplete != null) handler.post(() -> onSeekComplete.onSeekComplete(this));
    }

    @Override
    public long getCurrentPosition() {
        // Example: seekTo(5000) while started, then 2000 ms of uptime, gives 7000. With a 6000 ms
        // duration it is capped at 6000. In any state other than started, the saved position is
        // returned.
        long now = state == STARTED ? position + SystemClock.uptimeMillis() - startedAt : position;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public boolean isPlayable() {
        return state >= PREPARED && state != ERROR;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        setDataSource((String) null);
    }

    @Override
    public int getVideoWidth() {
        return isPlayable() ? 1920 : 0;
    }

    @Override
    public int getVideoHeight() {
        return isPlayable() ? 1080 : 0;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = getClass().getSimpleName();
        return info;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    /**
     * The surface is dropped, so nothing is ever drawn on it, unlike a real player, which renders
     * frames to it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }
}
