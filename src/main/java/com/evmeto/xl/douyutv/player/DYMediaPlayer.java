/*
 * Wraps one underlying IMediaPlayer per enum constant and forwards the IMediaPlayer calls to it.
 * IJK builds a DYPlayer and tunes it from three flags and a string option map, while ANDROID
 * builds an AndroidMediaPlayer with no tuning. Enum constants are single instances, so each
 * constant's mediaPlayer field is state shared by all code that uses that constant. create must
 * run before the other calls; until then, and after release clears the field, every forwarding
 * method does nothing and returns 0, false or null. The extension calls (QoS, cache durations,
 * mute, capture) reach the player only through IJK's overrides, and ANDROID keeps the base no-op
 * defaults.
 */
package com.evmeto.xl.douyutv.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.player.AndroidMediaPlayer;
import com.evmeto.lib.player.DYPlayer;
import com.evmeto.lib.player.IMediaPlayer;
import com.evmeto.lib.player.MediaInfo;
import com.evmeto.lib.player.PlayerQoS;
import com.evmeto.lib.player.misc.IMediaDataSource;
import com.evmeto.lib.player.misc.ITrackInfo;
import com.orhanobut.logger.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum DYMediaPlayer implements IMediaPlayer {
    IJK{
        private static final String TAG = "DYMediaPlayer.IJK";
        // Configures a freshly built DYPlayer and is called by create right after construction, so
        // these settings are in place before create returns. Fixed settings are written first,
        // then one option per recognised key of the caller's map; keys that match no case fall to
        // default and are ignored.
        private void preparedIjkPlayer(DYPlayer ijkMediaPlayer, final boolean isLiveMode, final boolean isAudio, final boolean isHardware
                , final Map<String, String> options) {

            // Live playback gets native log level 3 and anything else level 8. The level is set
            // through a static call, not on this player instance.
            if(isLiveMode) {
                DYPlayer.native_setLogLevel(3);
            } else {
                DYPlayer.native_setLogLevel(8);
            }


            // audio-only-media is written in both branches, 0 for video and 1 for audio, so each
            // new player gets an explicit value rather than whatever was there.
            if(!isAudio) {
                Logger.t(TAG).d("Corvin MediaPlayerManager 视频播放");
                ijkMediaPlayer.setOption(4, "audio-only-media", 0L);
            } else {
                Logger.t(TAG).d("Corvin MediaPlayerManager 音频播放");
                ijkMediaPlayer.setOption(4, "audio-only-media", 1L);
            }

            // Hardware mode turns on mediacodec for regular and HEVC streams and turns off
            // auto-rotate. Software mode writes 0 to both codec flags and leaves auto-rotate
            // unset.
            if(isHardware) {
                ijkMediaPlayer.setOption(4, "mediacodec", 1L);
                ijkMediaPlayer.setOption(4, "mediacodec-hevc", 1L);
                ijkMediaPlayer.setOption(4,"mediacodec-auto-rotate", 0L);//关闭硬解的视频自动旋转
            }else {
                ijkMediaPlayer.setOption(4, "mediacodec", 0L);
                ijkMediaPlayer.setOption(4, "mediacodec-hevc", 0L);
            }

            ijkMediaPlayer.setOption(4,"opensles",0L);

            // 播放平滑
            ijkMediaPlayer.setOption(4, "framedrop", 1L);
            ijkMediaPlayer.setOption(4, "start-on-prepared", 0L);

            //关闭分段的方式拼接到一起传给player
            ijkMediaPlayer.setOption(1, "http-detect-range-support", 0L);
            // A null map skips all per-call options and leaves only the fixed settings above.
            if(options != null) {
                Iterator<String> it = options.keySet().iterator();
                Logger.t(TAG).d("Corvin options: "+options.toString());
                while(it.hasNext()) {
                    String optionKey = it.next();
                    String optionValue = options.get(optionKey);
                    switch (optionKey) {
                        // The value is parsed as a long and forwarded as start_time in option
                        // category 1 only when positive. For example, "15000" sets start_time
                        // 15000 and "0" sets nothing. A non-numeric value makes parseLong throw;
                        // the exception is caught and printed, and the loop continues with the
                        // next key.
                        case OPTIONS_LAST_PLAYTIME:
                            try {
                                long value = Long.parseLong(optionValue);
                                if(value > 0)
                                    ijkMediaPlayer.setOption(1, "start_time", value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "video-caching":
                            // Only the exact string "true" enables video-caching; any other value,
                            // such as "TRUE" or "1", writes 0.
                            if(optionValue.equals("true")) {
                                ijkMediaPlayer.setOption(4, "video-caching", 1L);
                            } else {
                                ijkMediaPlayer.setOption(4, "video-caching", 0L);
                            }
                            break;
                        case OPTION_CACHE_FILENAME:
                            // TextUtils.isEmpty treats both null and "" as empty, so neither
                            // writes an option. Any other name is passed through under the same
                            // key in option category 1.
                            if(!TextUtils.isEmpty(optionValue)) {
                                ijkMediaPlayer.setOption(1, OPTION_CACHE_FILENAME, optionValue);
                            }
                            break;
                        case OPTION_HIGH_BITRATE :
                            // TextUtils.equals accepts null, so a missing value takes the false
                            // branch and writes 0; only "1" writes 1.
                            if(TextUtils.equals(optionValue, "1")) {
                                Logger.t(TAG).d("set hight bitrate true");
                                ijkMediaPlayer.setOption(4, OPTION_HIGH_BITRATE, 1L);
                            } else {
                                Logger.t(TAG).d("set hight bitrate false");
                                ijkMediaPlayer.setOption(4, OPTION_HIGH_BITRATE, 0L);
                            }
                            break;
                        case OPTIONS_ACCEL_CACHE:
                            // This option is only ever switched on: any value other than "1"
                            // writes nothing and leaves accel-cache unset.
                            if(OPTIONS_ACCEL_CACHE_OPEN.equals(optionValue)) {
                                ijkMediaPlayer.setOption(4, "accel-cache", 1L);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The flag is ignored here and in ANDROID.
        public void disablePreReadOnPause(boolean disable) {

        }

        // The DYPlayer cast in this and the other IJK overrides holds because IJK's create only
        // ever stores a DYPlayer. The method returns 0 when no player exists.
        @Override
        public int captureCache(String path) {
            if (mediaPlayer == null)
                return 0;

            return ((DYPlayer)mediaPlayer).captureCache(path);
        }

        public int enableCaptureCache() {
            return 0;
        }

        @Override
        public void updateVideoPath(String c_id) {
            if (mediaPlayer == null)
                return;
            ((DYPlayer) mediaPlayer).updateVideoPath(c_id);
        }

        public HashMap<String, Integer> getUserDBs() {
            return null;
        }

        @Override
        public void create(boolean isLiveMode, boolean isAudio, boolean isHardware
                , final Map<String, String> options) {
            // Any player left from an earlier create is released before being replaced, not just
            // dropped. The field then holds the new DYPlayer until release or the next create.
            if(mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new DYPlayer();
            preparedIjkPlayer((DYPlayer) mediaPlayer, isLiveMode, isAudio, isHardware, options);
        }

        @Override
        public PlayerQoS getCurrentPlayerQoS() {
            // A null result means no player exists, so callers must check the QoS object before
            // use.
            if(mediaPlayer == null) {
                return null;
            }
            return ((DYPlayer)mediaPlayer).getCurrentPlayerQoS();
        }

        @Override
        public int probe_live_pk(String pidPath) {
            if(mediaPlayer == null) {
                return 0;
            }
            return ((DYPlayer)mediaPlayer).probe_live_pk(pidPath);
        }

        @Override
        public void setStdTime(long stdTime) {
            if(mediaPlayer == null) {
                return;
            }
            ((DYPlayer)mediaPlayer).setStdTime(stdTime);
        }

        @Override
        public void setMute(boolean enable) {
            if(mediaPlayer == null) {
                return;
            }
            ((DYPlayer)mediaPlayer).setMute(enable);
        }

        /**
         * 返回视频缓冲区的时间
         */
        @Override
        public long getVideoCachedDuration() {
            // 0 is returned when no player exists, the same value as an empty buffer, so this
            // result cannot tell the two cases apart.
            if (mediaPlayer == null)
                return 0;
            return ((DYPlayer) mediaPlayer).getVideoCachedDuration();
        }

        /**
         * 返回音频缓冲区的时间
         */
        @Override
        public long getAudioCachedDuration() {
            if (mediaPlayer == null)
                return 0;
            return ((DYPlayer) mediaPlayer).getAudioCachedDuration();
        }

        /**
         * 返回播放长度(视频缓冲和音频的时间)
         */
        @Override
        public long getPlayableDuration() {
            // This returns 0 without a player, as do the two cached-duration getters above.
            if (mediaPlayer == null)
                return 0;
            return ((DYPlayer) mediaPlayer).getPlayableDuration();
        }


    },
    ANDROID {
        private static final String TAG = "DYMediaPlayer.ANDROID";
        public void disablePreReadOnPause(boolean disable) {

        }

        public int enableCaptureCache() {
            return 0;
        }

        public HashMap<String, Integer> getUserDBs() {
            return null;
        }

        @Override
        public void create(boolean isLiveMode, boolean isAudio, boolean isHardware
                , final Map<String, String> option) {
            // This uses the same release-before-replace step as IJK. None of the flags or options
            // are applied, so codec, start-time and caching choices have no effect with this
            // constant.
            if(mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new AndroidMediaPlayer();
        }
    };;

    /**
     * These are the keys and values callers put in the options map passed to create; IJK's option
     * switch matches on them.
     */
    public static final String OPTIONS_ACCEL_CACHE = "accel-cache";
    public static final String OPTIONS_ACCEL_CACHE_OPEN = "1";
    public static final String OPTIONS_LAST_PLAYTIME = "last_playtime";
    public static final String OPTION_HIGH_BITRATE = "high-bitrate";
    static final String TAG = "DYMediaPlayer";
    //option value
    public static final String OPTION_CACHE_FILENAME = "cache_filename";
    /**
     * This is the player each constant owns; it is null before create and after release. Because a
     * constant is one instance, all code using IJK works on this same player.
     */
    protected IMediaPlayer mediaPlayer;
    /**
     * create must be called before any forwarding method has an effect; both implementations
     * release the previous player first.
     */
    public abstract void create(boolean isLiveMode, boolean isAudio, boolean isHardware
            , final Map<String, String> option);

    /**
     * These defaults are the behaviour ANDROID keeps for the extension calls: they do nothing and
     * return 0 or null.
     */
    public int captureCache(String path) {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public PlayerQoS getCurrentPlayerQoS() {
        return null;
    }

    public long getPlayableDuration() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public int probe_live_pk(String pidPath) {
        return 0;
    }

    public void setMute(boolean enable) {
    }

    public void setStdTime(long stdTime) {
    }

    public void updateVideoPath(String c_id) {
    }


    @Override
    public void setDisplay(SurfaceHolder sh) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDisplay(sh);
    }

    /**
     * Data source calls are skipped without a player, so no IOException can arise before create;
     * any exception here comes from the wrapped player.
     */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        if(mediaPlayer == null) {
            return null;
        }
       return mediaPlayer.getTrackInfo();
    }

    @Override
    public void prepareAsync() {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.prepareAsync();
    }

    /**
     * Before create, start does nothing and raises no error; the same holds for stop and pause
     * below.
     */
    @Override
    public void start()  {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
    }

    @Override
    public void stop()  {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.stop();
    }

    @Override
    public void pause()  {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setKeepInBackground(keepInBackground);
    }

    /**
     * Width and height read 0 when no player exists.
     */
    @Override
    public int getVideoWidth() {
        if(mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if(mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        if(mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        if(mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlayable();
    }

    @Override
    public void seekTo(long msec)  {
        if(mediaPlayer == null) {
            return ;
        }
        mediaPlayer.seekTo(msec);
    }

    /**
     * Position and duration both read 0 without a player.
     */
    @Override
    public long getCurrentPosition() {
        if(mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if(mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }


    @Override
    public int getAudioSessionId() {
        if(mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void setLogEnabled(boolean enable) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLogEnabled(enable);
    }

    @Override
    public void setLooping(boolean looping) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        if(mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isLooping();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public MediaInfo getMediaInfo() {
        if(mediaPlayer == null) {
            return null;
        }
        return mediaPlayer.getMediaInfo();
    }

    /**
     * With no player both the numerator and the denominator are 0, so a caller dividing
     * getVideoSarNum by getVideoSarDen must guard against a zero denominator.
     */
    @Override
    public int getVideoSarNum() {
        if(mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        if(mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getVideoSarDen();
    }

    @Override
    public void release() {
        // The log runs before the null check, so a release with no player still logs "release:
        // null".
        Logger.t(TAG).d("release: "+mediaPlayer);
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        // Clearing the field turns later calls into no-ops and lets the next create build a fresh
        // player instead of releasing this one a second time.
        mediaPlayer = null;
    }

    @Override
    public void reset() {
        if(mediaPlayer == null) {
            return;
        }
        // Unlike release, reset leaves the field set, so the same player object stays in use.
        mediaPlayer.reset();
    }

    /**
     * Listeners are passed to the current player and not stored here. Setting them before create
     * has no effect, and they must be set again after create builds a new player; the same applies
     * to the listener setters below.
     */
    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDataSource(mediaDataSource);
    }

    @Override
    public void setSurface(Surface surface) {
        if(mediaPlayer == null) {
            return;
        }
        mediaPlayer.setSurface(surface);
    }

    @Override
    public String getDataSource() {
        if(mediaPlayer == null) {
            return null;
        }
        return mediaPlayer.getDataSource();
    }
}
