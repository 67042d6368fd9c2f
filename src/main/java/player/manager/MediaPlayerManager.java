/*
 * Wraps one DYPlayer at a time behind a command queue. The public control methods post messages to
 * a private HandlerThread, where PlayerHandler builds, configures, starts, stops and releases the
 * player in the order the calls were made. The player reports back through the listener interfaces
 * this class implements, and each callback is reposted to the main looper and handed to a weakly
 * held MediaPlayerListener. The volatile player field is replaced or nulled on the handler thread,
 * while getters read it on the caller's thread and return zero or null when no player exists.
 * Audio-only and debug logging are read only when a prepare message runs, so they must be set
 * before prepare().
 */
package player.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.player.DYPlayer;
import com.evmeto.lib.player.IMediaPlayer;
import com.evmeto.lib.player.MediaInfo;
import com.evmeto.lib.player.PlayerQoS;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class MediaPlayerManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener {
    /**
     * Shared instance, made lazily by getInstance() and cleared by release(); instances from
     * create() never occupy it.
     */
    private static MediaPlayerManager instance;
    public static String TAG = "MediaPlayerManager";
    /**
     * The messages that the public methods send to the handler thread.
     */
    private static final int MSG_PREPARE = 0;
    private static final int MSG_SURFACE = 1;
    private static final int MSG_START = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_RELEASE = 5;
    private static final int MSG_CAPTURE_CACHE = 6;
    private static final int MSG_MUTE = 7;
    private static final int MSG_SURFACE_CURRENT = 11;
    /**
     * Read only when a MSG_PREPARE message runs; changing it afterwards affects only the next
     * prepare.
     */
    private boolean audioOnly;
    /**
     * URL of the most recent prepare, compared by stopIfCurrent(). It is cleared while the old
     * player is released and set again when the new one is made.
     */
    private String currentUrl;
    private PlayerHandler handler;
    private Handler mainHandler;
    /**
     * Chooses the native log level when a prepare runs.
     */
    private boolean debugLog;
    private HandlerThread handlerThread;
    /**
     * Kept so each player built by a prepare gets the same setting that setLooping() gave the one
     * before it.
     */
    private boolean looping;
    /**
     * Held weakly, so the caller must keep its own reference; once the listener is collected,
     * callbacks are dropped.
     */
    private WeakReference<MediaPlayerListener> listener;
    /**
     * Written on the handler thread (replaced on prepare, nulled on stop or release) and read on
     * the caller's thread by the getters. It is null between a stop or release and the next
     * prepare.
     */
    private volatile DYPlayer player;
    /**
     * Video size in pixels, zeroed when a prepare runs and refreshed from the player in onPrepared
     * and onVideoSizeChanged.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Track id stored by setSelectedTrack(), -1 until set; this class never passes it to the
     * player.
     */
    public int selectedTrack;

    /**
     * The first DYPlayer made here has no callbacks and no data source; the first prepare releases
     * it and builds the real one. The thread is started before getLooper(), which returns null for
     * a thread that is not alive.
     */
    private MediaPlayerManager() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.selectedTrack = -1;
        this.looping = false;
        this.player = new DYPlayer();
        this.handlerThread = new HandlerThread(TAG);
        this.handlerThread.start();
        this.handler = new PlayerHandler(this.handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the shared manager; after release() of that instance, the next call builds a
     * new one with a fresh thread.
     */
    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }

        return instance;
    }

    /**
     * Returns null when no listener was set or it has been garbage collected.
     */
    private MediaPlayerListener getListener() {
        return this.listener != null ? this.listener.get() : null;
    }

    /**
     * Builds an independent manager with its own player and thread, separate from the shared
     * instance.
     */
    public static MediaPlayerManager create() {
        return new MediaPlayerManager();
    }

    public int getSelectedTrack() {
        return this.selectedTrack;
    }

    public PlayerQoS getCurrentPlayerQoS() {
        return this.player != null ? this.player.getCurrentPlayerQoS() : null;
    }

    public long getAudioCachedDuration() {
        return this.player != null ? this.player.getAudioCachedDuration() : 0L;
    }

    public void setSelectedTrack(int trackId) {
        this.selectedTrack = trackId;
    }

    public void setDebugLog(boolean open) {
        this.debugLog = open;
    }

    public void setReservedK(int reservedK) {
    }

    public void setReservedC(int reservedC) {
    }

    /**
     * Applies at once to the current player and is stored so later prepares reuse it.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (this.player != null) {
            this.player.setLooping(looping);
        }

    }

    public long getCurrentPosition() {
        // Copies the field once so the null check and the call use the same player, even if the
        // handler thread nulls it in between.
        DYPlayer current = this.player;
        return current != null ? current.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        return this.player != null ? this.player.getDuration() : 0L;
    }

    public MediaInfo getMediaInfo() {
        if (this.player != null) {
            return this.player.getMediaInfo();
        }

        return null;
    }

    public boolean hasPlayer() {
        return this.player != null;
    }

    /**
     * Passing null stores an empty reference, which stops delivery.
     */
    public void setListener(MediaPlayerListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = MediaPlayerManager.this.getListener();
                if (listener != null) {
                    listener.onBufferingUpdate(mp, percent);
                }

            }
        });
    }

    @Override
    public void onCompletion(final IMediaPlayer mp) {
        Logger.t(TAG).d("Alder onCompletion duration--->" + mp.getDuration());
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = MediaPlayerManager.this.getListener();
                if (listener != null) {
                    listener.onCompletion(mp);
                }

            }
        });
    }

    @Override
    public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = MediaPlayerManager.this.getListener();
                if (listener != null) {
                    listener.onError(mp, what, extra);
                }

            }
        });
        return true;
    }

    @Override
    public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = MediaPlayerManager.this.getListener();
                if (listener != null) {
                    listener.onInfo(mp, what, extra);
                }

            }
        });
        return false;
    }

    @Override
    public void onPrepared(final IMediaPlayer mp) {
        this.videoWidth = mp.getVideoWidth();
        this.videoHeight = mp.getVideoHeight();
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = MediaPlayerManager.this.getListener();
                if (listener != null) {
                    listener.onPrepared(mp);
                }

            }
        });
    }

    @Override
    public void onSeekComplete(final IMediaPlayer mp) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = MediaPlayerManager.this.getListener();
                if (listener != null) {
                    listener.onSeekComplete(mp);
                }

            }
        });
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sarNum, final int sarDen) {
        this.videoWidth = mp.getVideoWidth();
        this.videoHeight = mp.getVideoHeight();
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayerListener listener = MediaPlayerManager.this.getListener();
                if (listener != null) {
                    listener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }

            }
        });
    }

    public long getPlayableDuration() {
        return this.player != null ? this.player.getPlayableDuration() : 0L;
    }

    public long getVideoCachedDuration() {
        return this.player != null ? this.player.getVideoCachedDuration() : 0L;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public boolean isPlaying() {
        // Same single read as getCurrentPosition(); false while no player exists.
        DYPlayer current = this.player;
        return current != null && current.isPlaying();
    }

    /**
     * Unlike the queued commands, this acts on the caller's thread against whatever player exists
     * now. A seek issued right after prepare() may therefore reach the player that the queued
     * prepare is about to replace.
     */
    public void seekTo(long msec) {
        if (this.player != null) {
            this.player.seekTo(msec);
        }

    }

    public void setMute(boolean mute) {
        // The boolean is boxed into msg.obj and unboxed in the MSG_MUTE case.
        Message msg = this.handler.obtainMessage(MSG_MUTE);
        msg.obj = mute;
        this.handler.sendMessage(msg);
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    /**
     * Also unqueued; does nothing while no player exists.
     */
    public void setStdTime(long stdtime) {
        if (this.player != null) {
            this.player.setStdTime(stdtime);
        }

    }

    public void setSurface(Surface surface) {
        // Queued, so a surface set after prepare() lands on the new player, while one set before
        // it goes to the player that the prepare then releases.
        Message msg = this.handler.obtainMessage(MSG_SURFACE_CURRENT);
        msg.obj = surface;
        this.handler.sendMessage(msg);
    }

    /**
     * Does nothing if no player exists when the message runs, for example after stop() without a
     * new prepare().
     */
    public void start() {
        Message msg = this.handler.obtainMessage(MSG_START);
        this.handler.sendMessage(msg);
    }

    /**
     * Releases the player outright, so playing again needs another prepare(); currentUrl is left
     * as it was.
     */
    public void stop() {
        Message msg = this.handler.obtainMessage(MSG_STOP);
        this.handler.sendMessage(msg);
    }

    /**
     * Releases the player, then ends the manager's thread once the queued commands have run; the
     * manager takes no commands after it, and getInstance() builds a new shared one.
     */
    public void release() {
        Message msg = this.handler.obtainMessage(MSG_RELEASE);
        this.handler.sendMessage(msg);
        // quitSafely lets the MSG_RELEASE queued just above run first; messages sent afterwards
        // are not delivered.
        this.handlerThread.quitSafely();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Stops only when url equals the last prepared URL. TextUtils.equals treats two nulls as
     * equal, so stopIfCurrent(null) stops when no prepare has run.
     */
    public void stopIfCurrent(String url) {
        if (TextUtils.equals(this.currentUrl, url)) {
            Message msg = this.handler.obtainMessage(MSG_STOP);
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Unqueued like seekTo(); hands the new path to the current player without rebuilding it.
     */
    public void updateVideoPath(String url) {
        if (this.player != null) {
            this.player.updateVideoPath(url);
        }

    }

    /**
     * Ignored when the message finds the player not playing.
     */
    public void pause() {
        Message msg = this.handler.obtainMessage(MSG_PAUSE);
        this.handler.sendMessage(msg);
    }

    /**
     * A null uri is ignored without any callback. The map may be null and carries the option keys
     * handled in MSG_PREPARE.
     */
    public void prepare(Uri uri, boolean useHardware, Map<String, String> map) {
        if (uri != null) {
            Message msg = this.handler.obtainMessage(MSG_PREPARE);
            PlayRequest request = new PlayRequest(uri.toString(), useHardware, map);
            msg.obj = request;
            this.handler.sendMessage(msg);
        }

    }

    /**
     * The path goes to the current player on the handler thread; nothing happens without a player.
     */
    public void captureCache(String outputPath) {
        Message msg = this.handler.obtainMessage(MSG_CAPTURE_CACHE);
        msg.obj = outputPath;
        this.handler.sendMessage(msg);
    }

    public int probeLivePk(String text) {
        return this.player != null ? this.player.probe_live_pk(text) : 0;
    }

    /**
     * Payload of a MSG_PREPARE message, carrying the URL string, the decoding choice and the
     * caller's option map.
     */
    private class PlayRequest {
        String url;
        boolean hardwareDecode;

        Map<String,String> options;

        PlayRequest(String url, boolean hardwareDecode, Map<String,String> options) {
            this.url = url;
            this.hardwareDecode = hardwareDecode;
            this.options = options;
        }
    }

    // Runs all player operations on the dedicated handler thread.
    private class PlayerHandler extends Handler {


        private PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PREPARE:
                    Logger.t(MediaPlayerManager.TAG).d("prepare");

                    try {
                        // Size is zeroed first, so the getters report 0 until the new player's
                        // onPrepared or size callback arrives.
                        MediaPlayerManager.this.videoWidth = 0;
                        MediaPlayerManager.this.videoHeight = 0;
                        // Any earlier player, including the one made by the constructor, is
                        // released before a new one is built, so a second prepare() replaces the
                        // first.
                        if (MediaPlayerManager.this.player != null) {
                            MediaPlayerManager.this.currentUrl = null;
                            MediaPlayerManager.this.player.release();
                            MediaPlayerManager.this.player = null;
                        }

                        MediaPlayerManager.PlayRequest request = (MediaPlayerManager.PlayRequest) msg.obj;
                        MediaPlayerManager.this.currentUrl = request.url;
                        MediaPlayerManager.this.player = new DYPlayer();
                        // debugLog selects between two native log levels for this prepare.
                        if (MediaPlayerManager.this.debugLog) {
                            DYPlayer.native_setLogLevel(3);
                        } else {
                            DYPlayer.native_setLogLevel(8);
                        }

                        if (!MediaPlayerManager.this.audioOnly) {
                            Logger.t(MediaPlayerManager.TAG).d("Alder MediaPlayerManager 视频播放");
                            MediaPlayerManager.this.player.setOption(4, "audio-only-media", 0L);
                        } else {
                            Logger.t(MediaPlayerManager.TAG).d("Alder MediaPlayerManager 音频播放");
                            MediaPlayerManager.this.player.setOption(4, "audio-only-media", 1L);
                        }

                        // Hardware decoding turns on the mediacodec options, including HEVC, with
                        // auto-rotate off; software decoding turns both mediacodec options off.
                        if (request.hardwareDecode) {
                            MediaPlayerManager.this.player.setOption(4, "mediacodec", 1L);
                            MediaPlayerManager.this.player.setOption(4, "mediacodec-hevc", 1L);
                            MediaPlayerManager.this.player.setOption(4, "mediacodec-auto-rotate", 0L);
                        } else {
                            MediaPlayerManager.this.player.setOption(4, "mediacodec", 0L);
                            MediaPlayerManager.this.player.setOption(4, "mediacodec-hevc", 0L);
                        }

                        // Fixed options applied on every prepare. The caller's map cannot change
                        // them, because only the keys handled below are passed on and unrecognised
                        // keys are ignored.
                        MediaPlayerManager.this.player.setOption(4, "opensles", 0L);
                        MediaPlayerManager.this.player.setOption(4, "framedrop", 1L);
                        MediaPlayerManager.this.player.setOption(4, "start-on-prepared", 0L);
                        MediaPlayerManager.this.player.setOption(1, "http-detect-range-support", 0L);
                        if (request.options != null) {
                            Iterator<String> it = request.options.keySet().iterator();
                            Logger.t(MediaPlayerManager.TAG).d("Alder options: " + request.options.toString());

                            while (it.hasNext()) {
                                String key = it.next();
                                String value = request.options.get(key);
                                // last_playtime must parse as a long. A positive value such as
                                // "15000" becomes start_time 15000, while "0" and negatives set
                                // nothing, and unparseable text is logged and skipped.
                                if (key.equals("last_playtime")) {
                                    try {
                                        long e = Long.parseLong(value);
                                        if (e > 0) {
                                            MediaPlayerManager.this.player.setOption(1, "start_time", e);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (key.equals("video-caching")) {
                                    // Only the exact string "true" enables video-caching; any
                                    // other value disables it.
                                    if (value.equals("true")) {
                                        MediaPlayerManager.this.player.setOption(4, "video-caching", 1L);
                                    } else {
                                        MediaPlayerManager.this.player.setOption(4, "video-caching", 0L);
                                    }
                                } else if ("accel-cache".equals(key)) {
                                    // Only "1" sets accel-cache; other values leave the player's
                                    // own setting untouched.
                                    if ("1".equals(value)) {
                                        MediaPlayerManager.this.player.setOption(4, "accel-cache", 1L);
                                    }
                                } else if ("cache_filename".equals(key)) {
                                    // An empty or null filename is skipped.
                                    if (!TextUtils.isEmpty(value)) {
                                        MediaPlayerManager.this.player.setOption(1, "cache_filename", value);
                                    }
                                } else if ("high-bitrate".equals(key)) {
                                    // TextUtils.equals accepts a null value, which, like any value
                                    // other than "1", sets high-bitrate to 0.
                                    if (TextUtils.equals(value, "1")) {
                                        Logger.t(MediaPlayerManager.TAG).d("set hight bitrate true");
                                        MediaPlayerManager.this.player.setOption(4, "high-bitrate", 1L);
                                    } else {
                                        Logger.t(MediaPlayerManager.TAG).d("set hight bitrate false");
                                        MediaPlayerManager.this.player.setOption(4, "high-bitrate", 0L);
                                    }
                                }
                            }
                        }

                        // Looping, stream type and data source are set, and every callback is
                        // wired to this manager, before prepareAsync(); its result arrives later
                        // through onPrepared or onError.
                        MediaPlayerManager.this.player.setLooping(MediaPlayerManager.this.looping);
                        MediaPlayerManager.this.player.setAudioStreamType(3);
                        MediaPlayerManager.this.player.setDataSource(request.url);
                        MediaPlayerManager.this.player.setOnPreparedListener(MediaPlayerManager.this);
                        MediaPlayerManager.this.player.setOnCompletionListener(MediaPlayerManager.this);
                        MediaPlayerManager.this.player.setOnBufferingUpdateListener(MediaPlayerManager.this);
                        MediaPlayerManager.this.player.setScreenOnWhilePlaying(true);
                        MediaPlayerManager.this.player.setOnSeekCompleteListener(MediaPlayerManager.this);
                        MediaPlayerManager.this.player.setOnErrorListener(MediaPlayerManager.this);
                        MediaPlayerManager.this.player.setOnInfoListener(MediaPlayerManager.this);
                        MediaPlayerManager.this.player.setOnVideoSizeChangedListener(MediaPlayerManager.this);
                        MediaPlayerManager.this.player.prepareAsync();
                    } catch (Exception ex) {
                        // The player passed on is whichever one the field holds at that moment,
                        // possibly the new, partly configured one. That player stays in place
                        // until the next prepare, stop or release.
                        ex.printStackTrace();
                        MediaPlayerManager.this.onError(MediaPlayerManager.this.player, 1, 0);
                    }
                    break;
                // Takes a SurfaceHolder: null clears the surface, otherwise the holder is given to
                // setDisplay.
                case MSG_SURFACE:
                    if (MediaPlayerManager.this.player != null) {

                        if(msg.obj == null) {
                            MediaPlayerManager.this.player.setSurface(null);
                            Logger.t(MediaPlayerManager.TAG).d("set setDisplay null");
                        }else {
                            SurfaceHolder holder1 = (SurfaceHolder) msg.obj;
                            Logger.t(MediaPlayerManager.TAG).d("set setDisplay");
                            MediaPlayerManager.this.player.setDisplay(holder1);
                        }
                    }
                    break;
                case MSG_START:
                    if (MediaPlayerManager.this.player != null) {
                        Logger.t(MediaPlayerManager.TAG).d("start");
                        MediaPlayerManager.this.player.start();
                    }
                    break;
                case MSG_PAUSE:
                    if (MediaPlayerManager.this.player != null && MediaPlayerManager.this.player.isPlaying()) {
                        Logger.t(MediaPlayerManager.TAG).d("pause");
                        MediaPlayerManager.this.player.pause();
                    }
                    break;
                case MSG_STOP:
                    // The surface is detached before stop and release, and the field is nulled so
                    // later commands and getters see no player.
                    if(MediaPlayerManager.this.player != null) {
                        Logger.t(MediaPlayerManager.TAG).d("stop");
                        MediaPlayerManager.this.player.setSurface(null);
                        MediaPlayerManager.this.player.stop();
                        MediaPlayerManager.this.player.release();
                        MediaPlayerManager.this.player = null;
                    }
                    break;
                case MSG_RELEASE:
                    // Resets before releasing; unlike MSG_STOP, it leaves the surface alone and
                    // does not call stop().
                    if(MediaPlayerManager.this.player != null) {
                        Logger.t(MediaPlayerManager.TAG).d("release");
                        MediaPlayerManager.this.player.reset();
                        MediaPlayerManager.this.player.release();
                        MediaPlayerManager.this.player = null;
                    }
                    break;
                case MSG_CAPTURE_CACHE:
                    String outputPath = (String) msg.obj;
                    if (MediaPlayerManager.this.player != null) {
                        MediaPlayerManager.this.player.captureCache(outputPath);
                    }
                    break;
                case MSG_MUTE:
                    boolean mute = (boolean) msg.obj;
                    if (MediaPlayerManager.this.player != null) {
                        MediaPlayerManager.this.player.setMute(mute);
                    }
                    break;
                case MSG_SURFACE_CURRENT:
                    if(MediaPlayerManager.this.player != null) {
                        // A null surface detaches output. A surface that is no longer valid is
                        // skipped without a log, leaving the previous one attached.
                        if (msg.obj == null) {
                            Logger.t(MediaPlayerManager.TAG).d("set surface null");
                            MediaPlayerManager.this.player.setSurface(null);
                        } else {
                            Surface surface = (Surface) msg.obj;
                            if (surface.isValid()) {
                                Logger.t(MediaPlayerManager.TAG).d("set surface");
                                MediaPlayerManager.this.player.setSurface(surface);
                            }
                        }
                    }
                    break;
            }

        }
    }
}
