/*
 * The info and error codes hold the same numbers as Android MediaPlayer's constants of those
 * names: rendering start 3, buffering start 701, buffering end 702, unknown error 1.
 */
package com.evmeto.lib.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.player.misc.IMediaDataSource;
import com.evmeto.lib.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the video decoder library's player interface (an ijkplayer-style API), with the
 * members the program calls.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_ERROR_UNKNOWN = 1;

    void setDisplay(SurfaceHolder sh);

    void setDataSource(Context context, Uri uri) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSource(FileDescriptor fd) throws IOException;

    void setDataSource(String path) throws IOException;

    void setDataSource(IMediaDataSource mediaDataSource);

    String getDataSource();

    void setScreenOnWhilePlaying(boolean screenOn);

    ITrackInfo[] getTrackInfo();

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void setWakeMode(Context context, int mode);

    void setAudioStreamType(int streamtype);

    void setKeepInBackground(boolean keepInBackground);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    boolean isPlayable();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    int getAudioSessionId();

    void setLogEnabled(boolean enable);

    void setLooping(boolean looping);

    boolean isLooping();

    void setVolume(float leftVolume, float rightVolume);

    MediaInfo getMediaInfo();

    int getVideoSarNum();

    int getVideoSarDen();

    void release();

    void reset();

    void setSurface(Surface surface);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
