/*
 * Plays an audio URL with an IjkMediaPlayer inside an Android service, driven by broadcasts whose
 * actions are prefixed with this app's package name. The receiver turns play, ready, pause,
 * resume, seek, stop, volume and panel-visibility intents into calls to load, play, pause, seekTo
 * and stop. These calls update mCurrentState/mTargetState and the shared MusicSession singleton. A
 * play intent loads the URI and starts a handler loop on message 22 that runs once a second. The
 * loop copies duration, position and the playing flag into MusicSession and the default
 * SharedPreferences, and rebroadcasts the current status. Completion and errors both end in
 * stop(), which clears queued message 22 and releases the player, so load must run again before
 * further playback.
 */
package com.hpplay.media.lebosample;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;

import java.io.IOException;

import lebotv.danmaku.ijk.media.player.IMediaPlayer;
import lebotv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicPlayer extends Service implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    protected static final String TAG = "MusicPlayer";
    Context mContext;
    SharedPreferences prefMgr;
    AudioManager mAudioManager;

    /**
     * Parsed from the URL extra of a play or ready intent; load() hands it to setDataSource.
     */
    Uri mUri = null;
    String mUrl = null;
    /**
     * Start offset in seconds, read from the SP extra; onPrepared converts it to milliseconds.
     */
    float mStartPosition = 0;
    /**
     * Session ID from the SESSIONID extra, echoed back in every status broadcast and copied into
     * MusicSession.
     */
    String mAppleSessionID = "";
    /**
     * Chooses which status action onCompletion and onError broadcast; it defaults to AUDIO when
     * the TYPE extra is absent.
     */
    String mType = "AUDIO";

    /**
     * True after stop, completion or error and cleared in onPrepared; while it is true the
     * message-22 loop reschedules itself without reading the player.
     */
    boolean isend = false;
    /**
     * True after a resume or RTMP play request, false after a pause request.
     */
    boolean lastpauseplay = false;
    /**
     * Null until load() creates it and null again once stop() releases it, which turns play() and
     * seekTo() into no-ops.
     */
    IjkMediaPlayer musicplayer;
    /**
     * Process-wide session singleton shared with other code; this class writes duration, position,
     * playing flag, URI and session ID into it.
     */
    MusicSession mMusicSession = MusicSession.getInstance();
    /**
     * Set true on every stop path and cleared in onPrepared.
     */
    boolean bstoped = false;
    /**
     * mCurrentState is what the player has reached; mTargetState records what was last requested,
     * and the two can differ, for example while preparing.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;
    /**
     * isInPlaybackState treats every code except ERROR, IDLE and PREPARING as a state in which the
     * player accepts control calls.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private boolean mStartWhenPrepared = false;
    /**
     * One of "playing", "paused" or "stoped". It chooses which status action the loop broadcasts
     * and is stored as video_state; while it is empty the loop broadcasts no status.
     */
    String mAudioStatus = "";
    /**
     * Action and extra keys of the panel-visibility broadcast handled in the receiver; only mask
     * value 1 has any effect.
     */
    String HISENSEMSG = "com.jamdeo.tv.policy.PANEL_VISIBILITY_CHANGED_EVENT";
    String PENALIDMASK = "panel_id_mask";
    String PANELVISIBILITY = "panel_visibility";

    /**
     * True only when a player exists and has finished preparing, i.e. the state is PREPARED,
     * PLAYING, PAUSED or PLAYBACK_COMPLETED.
     */
    private boolean isInPlaybackState() {
        return (musicplayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING);
    }

    /**
     * Pauses the player only if it is prepared and actually playing, but always records PAUSED as
     * the target. For example, a pause during preparation leaves mCurrentState at PREPARING while
     * mTargetState becomes PAUSED.
     */
    final void pause() {
        if (isInPlaybackState() && musicplayer.isPlaying()) {
            musicplayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Calls start() without checking the state. An IllegalStateException is logged and swallowed,
     * so a resume that arrives too early never reaches the receiver as an exception.
     */
    final void play() {
        if (musicplayer != null) {
            LeLog.i(TAG, "played");
            try {
                musicplayer.start();
            } catch (IllegalStateException e) {
                LeLog.w(TAG, e);
            }
        }
    }

    /**
     * progress is in milliseconds and is passed through unchanged; callers apply their own minimum
     * thresholds.
     */
    final void seekTo(int progress) {
        LeLog.i(TAG, "start seekto " + progress + " ms");
        if (musicplayer != null) {
            musicplayer.seekTo(progress);
        }
    }

    /**
     * Zeroes the MusicSession progress fields and sets isend so that any remaining loop tick stops
     * reading the player. It then drains queued message 22 and releases the player.
     */
    final void stop() {
        LeLog.i(TAG, "stopped");
        mMusicSession.mCurrentDuration = 0;
        mMusicSession.mCurrentPosition = 0;
        mMusicSession.mStartPosition = 0;
        mMusicSession.isPlaying = false;
        isend = true;
        bstoped = true;
        while (mPlaybackInfoHandler.hasMessages(22)) {
            mPlaybackInfoHandler.removeMessages(22);
        }
        if (musicplayer != null) {
            try {
                // reset() runs before release(). If reset throws IllegalStateException, the catch
                // still releases the player, so the native player is released even on that failure
                // path.
                musicplayer.reset();
                musicplayer.release();
            } catch (IllegalStateException e) {
                LeLog.w(TAG, e);
                musicplayer.release();
            }
            // Nulling the field makes the next load() build a fresh player with its listeners
            // instead of reusing the released one.
            musicplayer = null;
            mCurrentState = STATE_IDLE;
        }
    }

    /**
     * This flag and the two seek flags below are set true only in onPrepared, and no code here
     * sets them false again.
     */
    public boolean canPause() {
        return mCanPause;
    }

    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    /**
     * Either reuses the existing player by stopping it, or creates a new one and registers this
     * service as its completion, prepared and error listener. It then resets the player, sets mUri
     * and prepares asynchronously, so onPrepared arrives later. Any of the four caught exceptions
     * moves both states to ERROR.
     */
    public void load() {
        try {
            if (musicplayer != null) {
                musicplayer.stop();
            } else {
                musicplayer = new IjkMediaPlayer();
                musicplayer.setOnCompletionListener(this);
                musicplayer.setOnPreparedListener(this);
                musicplayer.setOnErrorListener(this);
                // The info listener is attached only on API 17 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    musicplayer.setOnInfoListener(this);
                }
            }
            // Brings a reused player back to its idle state so that setDataSource is accepted.
            musicplayer.reset();
            musicplayer.setDataSource(this, mUri);
            musicplayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IllegalArgumentException e) {
            LeLog.w(TAG, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, e);
        } catch (SecurityException e) {
            LeLog.w(TAG, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, e);
        } catch (IllegalStateException e) {
            LeLog.w(TAG, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, e);
        } catch (IOException e) {
            LeLog.w(TAG, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, e);
        }
        LeLog.i(TAG,"load mUri="+mUri.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        LeLog.i(TAG, "**************onCompletion**********************");
        isend = true;
        bstoped = true;
        while (mPlaybackInfoHandler.hasMessages(22)) {
            mPlaybackInfoHandler.removeMessages(22);
        }
        // Written before stop() zeroes MusicSession, so the preferences keep the last duration and
        // position polled by the loop.
        SharedPreferences.Editor editor = prefMgr.edit();
        editor.putInt("video_duration", mMusicSession.mCurrentDuration);
        editor.putInt("video_position", mMusicSession.mCurrentPosition);
        editor.putString("video_state", "stoped");
        editor.commit();
        editor.clear();
        Intent intent = new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
        intent.putExtra("stoptype", "media_completion");
        intent.putExtra("ismusic", "true");
        mContext.sendBroadcast(intent);
        // The two types tested below select the second status action; every other type keeps the
        // first one.
        String command = "com.hpplaysdk.happyplay.QUERY_DLNA_STATUS";
        if (mType.equals("AIRPLAY") || mType.equals("AUDIO")) {
            command = "com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS";
        }
        Intent commandintent = new Intent(command);
        Bundle b = new Bundle();
        b.putString("STATUS", "stopped");
        b.putString("REASON", "ended");
        b.putString("SESSIONID", mAppleSessionID);
        commandintent.putExtras(b);
        sendBroadcast(commandintent);
        mMusicSession.mCurrentPosition = mMusicSession.mCurrentDuration;
        mMusicSession.isPlaying = false;
        stop();
        // Assigned after stop(), which had left the state at IDLE. With the player already null,
        // isInPlaybackState still returns false.
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LeLog.i(TAG, "onCreate");
        mContext = getApplicationContext();
        prefMgr = PreferenceManager.getDefaultSharedPreferences(this);
        IntentFilter mFilter = new IntentFilter();
        // Each action is the package name concatenated directly with a suffix, so senders must
        // build the action with the same prefix. Only the panel-visibility action is matched
        // without the prefix.
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.jartest.playmusic");
        mFilter.addAction(mContext.getPackageName() + "seekmusic");
        mFilter.addAction(mContext.getPackageName() + "stopmusic");
        mFilter.addAction(mContext.getPackageName() + "pausemusic");
        mFilter.addAction(mContext.getPackageName() + "playmusic");
        mFilter.addAction(mContext.getPackageName() + "readymusic");
        mFilter.addAction(HISENSEMSG);
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PLAY");
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP");
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PASUE");
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_SEEK");
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_VOLUME");
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START");
        mFilter.addAction(mContext.getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_VIDEO_START");
        // From API 33 the receiver is registered as not exported; older versions use the
        // two-argument overload without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyMessageEvtReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMyMessageEvtReceiver, mFilter);
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMyMessageEvtReceiver);
        stop();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
        LeLog.i(TAG, "onDestroy");
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        LeLog.i(TAG, "OnError arg1= " + what + " arg2= " + extra);
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        isend = true;
        while (mPlaybackInfoHandler.hasMessages(22)) {
            mPlaybackInfoHandler.removeMessages(22);
        }
        String command = "com.hpplaysdk.happyplay.QUERY_DLNA_STATUS";
        if (mType.equals("AIRPLAY") || mType.equals("AUDIO")) {
            command = "com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS";
        }
        Intent commandintent = new Intent(command);
        Bundle b = new Bundle();
        b.putString("STATUS", "stopped");
        b.putString("REASON", "stopped");
        b.putString("SESSIONID", mAppleSessionID);
        commandintent.putExtras(b);
        sendBroadcast(commandintent);
        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                LeLog.i(TAG, "Media Error, Error Unknown " + extra);
                break;
            case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LeLog.i(TAG, "Media Error, Server Died " + extra);
                break;
        }
        stop();
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        LeLog.i(TAG, "OnInfo arg1= " + what + " arg2= " + extra);
        switch (what) {
            case IjkMediaPlayer.MEDIA_INFO_UNKNOWN:
                LeLog.i(TAG, "MEDIA_INFO_UNKNOWN info");
                break;
            case IjkMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                LeLog.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING info");
                break;
            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                LeLog.i(TAG, "MEDIA_INFO_BUFFERING_START info");
                break;
            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                LeLog.i(TAG, "MEDIA_INFO_BUFFERING_END info");
                break;
            case IjkMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                LeLog.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING info");
                break;
            case IjkMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LeLog.i(TAG, "MEDIA_INFO_NOT_SEEKABLE info");
                break;
            case IjkMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                LeLog.i(TAG, "MEDIA_INFO_METADATA_UPDATE info");
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        LeLog.i(TAG, "onPrepared=" + mStartPosition);
        mCurrentState = STATE_PREPARED;
        mCanPause = true;
        mCanSeekBack = true;
        mCanSeekForward = true;
        isend = false;
        bstoped = false;
        if (mStartPosition > 3) {
            seekTo((int) (mStartPosition * 1000));
        }
    }

    /**
     * Holds two independent if/else chains. The first handles the plain commands and the panel
     * event, the second the RTMP and stop-before actions; because the action strings differ, at
     * most one branch in total runs for an intent.
     */
    protected BroadcastReceiver mMyMessageEvtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LeLog.i(TAG, "onReceive action=" + action);
            // A new-track play request. Without extras it only persists the playing state and
            // copies the previous state; with extras it loads the URL, starts the poll loop and
            // requests audio focus.
            if (action.equals(mContext.getPackageName() + "com.hpplay.jartest.playmusic")) {
                SharedPreferences.Editor editor = prefMgr.edit();
                editor.putInt("video_duration", mMusicSession.mCurrentDuration);
                editor.putInt("video_position", mMusicSession.mCurrentPosition);
                editor.putString("video_state", "playing");
                editor.commit();
                editor.clear();
                mAudioStatus = "playing";
                PlaybackState.getInstance().previousState = PlaybackState.getInstance().currentState;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mType = bundle.getString("TYPE", "AUDIO");
                    mAppleSessionID = bundle.getString("SESSIONID", "");
                    mUrl = bundle.getString("URL", "");
                    mUri = Uri.parse(mUrl);
                    mStartPosition = bundle.getFloat("SP", 0);
                    mMusicSession.mCurrentSessionID=mAppleSessionID;
                    mMusicSession.mUri=mUri;
                    // load() runs before the loop is started. Until onPrepared clears isend (left
                    // true by any earlier stop), loop ticks only reschedule themselves instead of
                    // reading progress.
                    load();
                    LeLog.i(TAG, "*****************PLAYMUSIC*******************");
                    mPlaybackInfoHandler.sendEmptyMessage(22);
                    if(mAudioManager!=null) {
                        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                }
            } else if (action.equals(mContext.getPackageName() + "stopmusic")) {
                bstoped = true;
                stop();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            } else if (action.equals(mContext.getPackageName() + "pausemusic")) {
                mAudioStatus = "paused";
                lastpauseplay = false;
                pause();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            } else if (action.equals(mContext.getPackageName() + "playmusic")) {
                mAudioStatus = "playing";
                lastpauseplay = true;
                play();
                if(mAudioManager!=null) {
                    mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } else if (action.equals(mContext.getPackageName() + "seekmusic")) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) return;
                int progress = bundle.getInt("seekTo", 0);
                if (progress > 300) {
                    seekTo(progress);
                }
            } else if (action.equals(mContext.getPackageName() + "readymusic")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mType = bundle.getString("TYPE", "AUDIO");
                    mAppleSessionID = bundle.getString("SESSIONID", "");
                    mUrl = bundle.getString("URL", "");
                    mUri = Uri.parse(mUrl);
                    mStartPosition = bundle.getFloat("SP", 0);
                    mMusicSession.mCurrentSessionID=mAppleSessionID;
                    mMusicSession.mUri=mUri;
                    stop();
                    load();
                }
            } else if (action.equals(HISENSEMSG)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int panel_id_mask = bundle.getInt(PENALIDMASK);
                    int iPanel_visibility = bundle.getInt(PANELVISIBILITY);
                    if (panel_id_mask == 1) {
                        if (iPanel_visibility == 0) {
                            pause();
                        } else {
                            play();
                        }
                    }
                }
            }
            // Persists the playing state, resumes the existing player and requests focus, like a
            // plain resume.
            if (action.equals(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PLAY")) {
                SharedPreferences.Editor editor = prefMgr.edit();
                editor.putInt("video_duration", mMusicSession.mCurrentDuration);
                editor.putInt("video_position", mMusicSession.mCurrentPosition);
                editor.putString("video_state", "playing");
                editor.commit();
                editor.clear();
                mAudioStatus = "playing";
                lastpauseplay = true;
                play();
                if(mAudioManager!=null) {
                    mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } else if (action.equals(mContext.getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START") ||
                    (action.equals(mContext.getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_VIDEO_START")) ||
                    (action.equals(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP"))) {
                // All three actions share this path: it persists progress as stopped before stop()
                // zeroes the session fields, then releases the player and abandons focus.
                SharedPreferences.Editor editor = prefMgr.edit();
                editor.putInt("video_duration", mMusicSession.mCurrentDuration);
                editor.putInt("video_position", mMusicSession.mCurrentPosition);
                editor.putString("video_state", "stoped");
                editor.commit();
                editor.clear();
                mAudioStatus = "stoped";
                bstoped = true;
                stop();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            } else if (action.equals(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_PASUE")) {
                // Same as a plain pause, but the progress and the paused state are persisted
                // first.
                SharedPreferences.Editor editor = prefMgr.edit();
                editor.putInt("video_duration", mMusicSession.mCurrentDuration);
                editor.putInt("video_position", mMusicSession.mCurrentPosition);
                editor.putString("video_state", "paused");
                editor.commit();
                editor.clear();
                mAudioStatus = "paused";
                lastpauseplay = false;
                pause();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            } else if (action.equals(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_SEEK")) {
                // the seek position is held in seconds
                if (PlaybackState.getInstance().seekPosition * 1000 > 3000) {
                    // The threshold is in milliseconds: seekPosition 3 gives 3000 and is ignored,
                    // while 4 gives seekTo(4000).
                    seekTo(PlaybackState.getInstance().seekPosition * 1000);
                }
            } else if (action.equals(mContext.getPackageName() + "com.hpplay.happyplay.aw.RTMP_VOLUME")) {
                // Applies PlaybackState.volume directly as the music-stream index with flags 0, so
                // no volume UI is shown. Any exception is logged.
                try {
                    if (mAudioManager != null) {
                        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int newVolume = PlaybackState.getInstance().volume;
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        }
    };

    /**
     * Mutes the player on a permanent focus loss and restores full volume on a gain; playback
     * keeps running while muted, and other focus codes are ignored.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    if(musicplayer!=null) {
                        musicplayer.setVolume(0f, 0f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if(musicplayer!=null) {
                        musicplayer.setVolume(1f, 1f);
                    }
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the service. Each message 22 queues the next one 1000 ms later, forming the polling loop.
     */
    public Handler mPlaybackInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    LeLog.i(TAG, "isend="+isend+",isPlaying="+musicplayer.isPlaying()+"/"+musicplayer.getDuration()+"/"+musicplayer.getCurrentPosition());
                    // While playback is ended or not yet prepared, the loop keeps ticking without
                    // reading progress, so it resumes by itself after the next onPrepared.
                    if (isend) {
                        mPlaybackInfoHandler.sendEmptyMessageDelayed(22, 1000);
                    } else {
                        try {
                            mMusicSession.isPlaying = musicplayer.isPlaying();
                            mMusicSession.mCurrentDuration = (int) musicplayer.getDuration();
                            mMusicSession.mCurrentPosition = (int) musicplayer.getCurrentPosition();
                            SharedPreferences.Editor editor = prefMgr.edit();
                            editor.putInt("video_duration", mMusicSession.mCurrentDuration);
                            editor.putInt("video_position", mMusicSession.mCurrentPosition);
                            if (mAudioStatus.equals("playing")) {
                                mContext.sendBroadcast(new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PLAY"));
                            } else if (mAudioStatus.equals("stoped")) {
                                mContext.sendBroadcast(new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP"));
                            } else if (mAudioStatus.equals("paused")) {
                                mContext.sendBroadcast(new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PASUE"));
                            }
                            // Treats the last 2 s as the end. With duration 180000 and position
                            // 178500 the gap is 1500, so the status becomes "stoped" and a
                            // completion stop is broadcast. Later ticks then send the stop action
                            // each second.
                            if ((mMusicSession.mCurrentDuration > 0) && (mMusicSession.mCurrentPosition > 0) && (mMusicSession.mCurrentDuration - mMusicSession.mCurrentPosition<2000)) {
                                mAudioStatus = "stoped";
                                Intent intent = new Intent(mContext.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                                intent.putExtra("stoptype", "media_completion");
                                intent.putExtra("ismusic", "true");
                                mContext.sendBroadcast(intent);
                            }
                            // Written after the near-end check, so a track that has just reached
                            // its last 2 s is already stored as stopped.
                            editor.putString("video_state", mAudioStatus);
                            editor.commit();
                            editor.clear();
                        } catch (IllegalStateException e) {
                            LeLog.w(TAG, e);
                        }
                        // The loop reschedules itself outside the try, so a getter throwing
                        // IllegalStateException does not end polling.
                        mPlaybackInfoHandler.sendEmptyMessageDelayed(22, 1000);
                    }
                    break;
            }
        }
    };
}
