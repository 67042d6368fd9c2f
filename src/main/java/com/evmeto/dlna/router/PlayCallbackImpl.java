/*
 * Takes playback commands from a cast session and replays each one on the Android main thread
 * against the controller held by PlayerManager. Each callback logs its arguments, wraps them in a
 * message whose what code names the command (1 set source, 2 play, 3 pause, 4 stop, 5 mute, 6
 * volume) and posts it to playHandler. The handler looks the controller up again when the message
 * runs, and drops the command if there is none at that moment. Source messages are posted with no
 * delay while the other commands wait 100 ms, so a command sent just after a new URL runs after
 * that URL is set.
 */
package com.evmeto.dlna.router;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.dlna.PlayerManager;
import com.evmeto.dlna.parser.PlayFrameParser;
import com.evmeto.dlna.log.Logger;
import com.evmeto.dlna.model.PlayFrame;
import com.hpplay.happyplay.OnAirPlayEventListener;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 功    能：接收视频源、播放控制等命令
 */
public class PlayCallbackImpl extends AbsPlaybackListener {
    private static final String logTag = PlayCallbackImpl.class.getSimpleName();
    /**
     * Carries the setVideoUrl arguments to the main thread as a single message object, since a
     * Message has one obj slot.
     */
    private static class URLInfo implements Serializable {
        String url;             //视频url
        String sessionId;       //sessionId
        float position;         //开始位置
        String title;
        String coverUrl;
        String metaData;
        URLInfo(String sessionId, String url, float position, String title, String coverUrl, String metaData) {
            this.sessionId = sessionId;
            this.url = url;
            this.position = position;
            this.title = title;
            this.coverUrl = coverUrl;
            this.metaData = metaData;
        }
    };

    /**
     * Pairs a mute flag with its session so both travel in one message object.
     */
    private static class MuteInfo implements Serializable {
        boolean mute;
        String sessionId;
        MuteInfo(String sessionId, boolean mute) {
            this.sessionId = sessionId;
            this.mute = mute;
        }
    }

    /**
     * Pairs a volume level with its session for the same reason; the value is passed through
     * unchanged, with no range check in this class.
     */
    private static class VolumeInfo implements Serializable {
        int volume;
        String sessionId;
        VolumeInfo(String sessionId, int volume) {
            this.sessionId = sessionId;
            this.volume = volume;
        }
    }

    /**
     * Bound to the main looper, so every controller call below runs on the main thread, one at a
     * time and in order of each message's due time, whichever thread the callback arrived on.
     */
    private final Handler playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // The base call runs a posted Runnable or handleMessage first; the command work is
            // done in the switch afterwards.
            super.dispatchMessage(msg);
            Logger.debug(logTag, "PlayHandler: " + Thread.currentThread().getName());
            switch (msg.what) {
                case 1:
                    // The controller is read when the message runs, not when it is posted, so a
                    // command posted before a player exists is dropped without retry.
                    if (PlayerManager.getInstance().getPlayController() == null) {
                        break;
                    }
                    URLInfo info = (URLInfo) msg.obj;
                    if (info != null) {
                        // Only douyu URLs (excluding qie) carry frame metadata to parse
                        if (TextUtils.isEmpty(info.url) || !info.url.contains("douyu") || info.url.contains("qie") || TextUtils.isEmpty(info.metaData)) {
                            // Example: a URL containing both douyu and qie, or any URL with empty
                            // metadata, lands here and is set with a null frame.
                            PlayerManager.getInstance().getPlayController().setDataSource(info.url, info.coverUrl, info.title, null);
                        } else {
                            try {
                                // metaData is non-empty here, because the check above takes empty
                                // metaData. If the encoding fails, no data source is set for this
                                // URL.
                                ByteArrayInputStream is = new ByteArrayInputStream(info.metaData.getBytes("UTF-8"));
                                // The metadata text is turned back into UTF-8 bytes so the parser
                                // can read it as a stream; the parsed frame goes to the controller
                                // along with the URL.
                                PlayFrame playFrame = PlayFrameParser.newInstance().parse(is);
                                PlayerManager.getInstance().getPlayController().setDataSource(info.url, info.coverUrl, info.title, playFrame);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2:
                    if (PlayerManager.getInstance().getPlayController() == null) {
                        break;
                    }
                    // The object here is the session id given to play, not a URL; it is handed on
                    // as is.
                    String playUrl = (String) msg.obj;
                    PlayerManager.getInstance().getPlayController().play(playUrl);
                    break;
                case 3:
                    if (PlayerManager.getInstance().getPlayController() == null) {
                        break;
                    }
                    playUrl = (String) msg.obj;
                    PlayerManager.getInstance().getPlayController().pause(playUrl);
                    break;
                case 4:
                    if (PlayerManager.getInstance().getPlayController() == null) {
                        break;
                    }
                    playUrl = (String) msg.obj;
                    PlayerManager.getInstance().getPlayController().stop(playUrl);
                    break;
                case 5:
                    if (PlayerManager.getInstance().getPlayController() == null) {
                        break;
                    }
                    MuteInfo muteInfo = (MuteInfo) msg.obj;
                    PlayerManager.getInstance().getPlayController().setMute(muteInfo.sessionId, muteInfo.mute);
                    break;
                case 6:
                    if (PlayerManager.getInstance().getPlayController() == null) {
                        break;
                    }
                    VolumeInfo volumeInfo = (VolumeInfo) msg.obj;
                    PlayerManager.getInstance().getPlayController().setVolume(volumeInfo.sessionId, volumeInfo.volume);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setVideoUrl(String sessionId, String url, float position, String title, String coverUrl, OnAirPlayEventListener listener, String metadata) {
        Logger.debug(logTag, Thread.currentThread().getName());
        Logger.info(logTag, "setVideoUrl#SessionId: " + sessionId + ", Url: " + url + ", mateData: " + metadata);
        // The URL is posted with or without metadata.
        if (playHandler == null) {
            return;
        }
        // obtainMessage takes a Message from the shared pool, with what 1 and the URLInfo as obj.
        Message msg = playHandler.obtainMessage(1, new URLInfo(sessionId, url, position, title, coverUrl, metadata));
        // Zero delay puts the source ahead of any play, pause or stop posted up to 100 ms later.
        // Example: setVideoUrl at t and play at t+20 ms run at t and at t+120 ms.
        playHandler.sendMessageDelayed(msg, 0);
    }

    @Override
    public void play(String sessionId) {
        Logger.debug(logTag, Thread.currentThread().getName());
        Logger.info(logTag, "play#SessionId: " + sessionId);
        if (playHandler != null) {
            Message msg = playHandler.obtainMessage(2, sessionId);
            // Play, pause, stop, mute and volume all use the same 100 ms delay, so among
            // themselves they run in the order they were posted.
            playHandler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void pause(String sessionId) {
        Logger.debug(logTag, Thread.currentThread().getName());
        Logger.info(logTag, "pause#SessionId: " + sessionId);
        if (playHandler != null) {
            Message msg = playHandler.obtainMessage(3, sessionId);
            playHandler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void stop(String sessionId) {
        Logger.debug(logTag, Thread.currentThread().getName());
        Logger.info(logTag, "stop#SessionId: " + sessionId);
        if (playHandler != null) {
            Message msg = playHandler.obtainMessage(4, sessionId);
            playHandler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public boolean isPlaying(String sessionId) {
        return false;
    }

    @Override
    public void setMute(String sessionId, boolean mute) {
        Logger.debug(logTag, Thread.currentThread().getName());
        Logger.info(logTag, "setMute#SessionId: " + sessionId + ", mMute: " + mute);
        if (playHandler != null) {
            // Mute and volume travel as holder objects because each needs both the session id and
            // a value in the one obj slot.
            Message msg = playHandler.obtainMessage(5, new MuteInfo(sessionId, mute));
            playHandler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void setVolume(String sessionId, int volume) {
        Logger.debug(logTag, Thread.currentThread().getName());
        Logger.info(logTag, "setVolume#SessionId:" + sessionId + ", mVolume:" + volume);
        if (playHandler != null) {
            Message msg = playHandler.obtainMessage(6, new VolumeInfo(sessionId, volume));
            playHandler.sendMessageDelayed(msg, 100);
        }
    }


}
