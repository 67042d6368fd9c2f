/*
 * Plays one audio stream with the platform MediaPlayer inside a started Service that is driven
 * entirely by broadcasts. Most action names are prefixed with this app's package name. A play or
 * ready command stores the URL and session extras, then calls load(), which prepares the player
 * asynchronously; onPrepared starts playback and may seek to a start offset. While audio is
 * active, handler message 22 repeats every second: it copies duration, position and playing state
 * into the shared MusicSession singleton, saves them to default SharedPreferences and rebroadcasts
 * the status. Completion, error and stop commands cancel that loop, release the player and report
 * the stop.
 */
package com.hpplay.media.lebosample;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

/**
 * The four MediaPlayer callbacks are registered on the single player in load(), so each one only
 * ever receives events for that player.
 */
@SuppressLint("HandlerLeak")
public class MusicPlayerNoIjk extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    /**
     * These states are only compared in isInPlaybackState; ERROR, IDLE and PREPARING mean the
     * player must not be queried or paused.
     */
    private static final int STATE_ERROR = -1; /* Error */
    private static final int STATE_IDLE = 0; /* Idle */
    private static final int STATE_PLAYBACK_COMPLETED = 5; /* Playback completed */
    private static final int STATE_PAUSED = 4; /* Paused */
    private static final int STATE_PLAYING = 3; /* Playing */
    private static final int STATE_PREPARED = 2; /* Player is prepared */
    private static final int STATE_PREPARING = 1; /* Preparing to play */
    protected static final String TAG = "MusicPlayer";
    /**
     * These are set to true only in onPrepared, and nothing in this class resets them.
     */
    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;

    Context mContext;
    MediaPlayer musicplayer;
    SharedPreferences prefMgr;

    Uri mUri = null;
    String mUrl = null;
    /**
     * The start offset is in seconds and comes from the float extra "SP". onPrepared seeks only
     * when it is above 3.0; for example, 12.5 becomes a seek to 12500 ms.
     */
    float mStartPosition = (float) 0.0;
    String mAppleSessionID = "";
    String mType = "AUDIO";
    /**
     * isend is true after stop, completion or error, and false again after onPrepared. While it is
     * true, the polling loop keeps ticking but does not read the player.
     */
    boolean isend = false;
    boolean lastpauseplay = false;
    /**
     * This singleton holds the position, duration, playing flag, session id and URI that this
     * service writes for other code to read.
     */
    MusicSession mMusicSession = MusicSession.getInstance();
    boolean bstoped = false;

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private boolean mStartWhenPrepared = false;

    /**
     * Holds "playing", "paused" or "stoped", which the poll maps to a broadcast and stores as
     * "video_state". While it is empty, the poll sends no status broadcast.
     */
    String mAudioStatus = "";

    /**
     * This action is not prefixed with the package name; its two int extras select a panel and
     * give its visibility.
     */
    String HISENSEMSG = "com.jamdeo.tv.policy.PANEL_VISIBILITY_CHANGED_EVENT";
    String PENALIDMASK = "panel_id_mask";
    String PANELVISIBILITY = "panel_visibility";

    AudioManager mAudioManager =null;

    /**
     * Returns true for PREPARED, PAUSED and PLAYBACK_COMPLETED, as long as a player exists.
     */
    private boolean isInPlaybackState() {
        return (musicplayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * The player is paused only when it is prepared and actually playing. Otherwise only the
     * target state is recorded, so pausing during preparation has no effect on the player.
     */
    final void pause() {

        if (isInPlaybackState()) {
            if (musicplayer.isPlaying()) {
                musicplayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Calls start() without any state check. An IllegalStateException, such as one thrown before
     * preparation finishes, is logged and swallowed, and mCurrentState is left unchanged.
     */
    final void play() {

        if  (musicplayer != null) {
                LeLog.i(TAG,"played");
            try {
                musicplayer.start();
            } catch (IllegalStateException e) {
                LeLog.w(TAG, e);
            }
        }

    }


    /**
     * The offset is in milliseconds and is passed through unchecked. Callers filter small values
     * first: above 300 ms for seekmusic, above 3000 ms for the RTMP seek, and above 3 s for the
     * start offset.
     */
    final void seekTo(int msec) {
        LeLog.i(TAG,"start seekto " + msec + " ms");

        if  (musicplayer != null) {
            musicplayer.seekTo(msec);
        }
    }

    //播放停止
    final void stop() {
        LeLog.i(TAG,"stopped");
        mMusicSession.mCurrentDuration = 0;
        mMusicSession.mCurrentPosition = 0;
        mMusicSession.mStartPosition = 0;
        isend = true;
        bstoped = true;
        // removeMessages drops every queued message 22; the loop repeats until none remain, which
        // ends the one-second polling cycle.
        while (mPlaybackInfoHandler.hasMessages(22)) {
            mPlaybackInfoHandler.removeMessages(22);
        }
        if  (musicplayer != null) {
            try{
                // If reset() throws IllegalStateException, release() is still called in the catch
                // block, so the native player is freed either way.
                musicplayer.reset();
                musicplayer.release();
            }catch (IllegalStateException e){
                LeLog.w(TAG, e);
                musicplayer.release();
            }

            // Clearing the reference makes the next load() build a fresh player and register its
            // listeners again.
            musicplayer = null;
            mCurrentState = STATE_IDLE;
        }

    }

    public boolean canPause() {
        return mCanPause;
    }

    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    //加载音频
    public void load(){
        try {

            if  (musicplayer != null) {
                musicplayer.stop();
            } else {
                musicplayer = new MediaPlayer();
                musicplayer.setOnCompletionListener(this);
                musicplayer.setOnPreparedListener(this);
                musicplayer.setOnErrorListener(this);
                // The info callback is registered only on API 17 and above, so onInfo never fires
                // on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    musicplayer.setOnInfoListener(this);
                }
            }

            // reset() returns a stopped or freshly created player to the idle state, which
            // setDataSource requires.
            musicplayer.reset();

            musicplayer.setDataSource(mUrl);

            // This returns immediately; playback begins later in onPrepared, and until then the
            // poll sees PREPARING and skips the player.
            musicplayer.prepareAsync();

            mCurrentState = STATE_PREPARING;

        } catch (IllegalArgumentException e) {
            // Any of the four failures leaves both states at ERROR, with the player still
            // allocated but unprepared.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, e);
        } catch (SecurityException e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, e);
        } catch (IllegalStateException e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, e);
        } catch (IOException ex) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            LeLog.w(TAG, ex);
        }
        LeLog.i(TAG, "load mUri=" + mUri.toString());
    }

    /**
     * Returning null means the service can only be started through commands and broadcasts, not
     * bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        LeLog.i(TAG,
                "**************onCompletion**********************");
        isend = true;
        bstoped = true;
        while (mPlaybackInfoHandler.hasMessages(22)) {
            mPlaybackInfoHandler.removeMessages(22);
        }
        Editor edit = prefMgr.edit();
        edit.putInt("video_duration", mMusicSession.mCurrentDuration);
        edit.putInt("video_position", mMusicSession.mCurrentPosition);
        edit.putString("video_state", "stoped");
        edit.commit();
        edit.clear();
        Intent intent_pos = new Intent(
                mContext.getPackageName()
                        + "com.hpplay.happyplay.aw.VIDEO_STOP");
        intent_pos.putExtra("stoptype", "media_completion");
        mContext.sendBroadcast(intent_pos);

        Intent intent_state = null;
        // mType defaults to "AUDIO", so a command without a TYPE extra gets the first status
        // action; any other type gets the second.
        if (mType.equals("AIRPLAY") || mType.equals("AUDIO")) {
            intent_state = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
        } else {
            intent_state = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
        }

        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "stopped");
        bundle.putString("REASON", "ended");
        bundle.putString("SESSIONID", mAppleSessionID);
        intent_state.putExtras(bundle);
        sendBroadcast(intent_state);

        mMusicSession.mCurrentPosition = mMusicSession.mCurrentDuration;
        mMusicSession.isPlaying = false;

        // stop() zeroes the session counters, releases the player and sets IDLE. The two
        // assignments after it leave the final state as PLAYBACK_COMPLETED with no player.
        stop();

        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        LeLog.i(TAG, "onCreate");

        mContext = this.getApplicationContext();
        prefMgr = PreferenceManager
                .getDefaultSharedPreferences(this);

        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.jartest.playmusic");
        intent_filter
                .addAction(mContext.getPackageName() + "seekmusic");
        intent_filter
                .addAction(mContext.getPackageName() + "stopmusic");
        intent_filter
                .addAction(mContext.getPackageName() + "pausemusic");
        intent_filter
                .addAction(mContext.getPackageName() + "playmusic");
        intent_filter
                .addAction(mContext.getPackageName() + "readymusic");
        intent_filter.addAction(HISENSEMSG);

        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_PLAY");
        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_STOP");
        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_PASUE");
        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_SEEK");
        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_VOLUME");

        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START");
        intent_filter.addAction(mContext.getPackageName()
                + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_VIDEO_START");
        // On API 33 and above, the receiver is registered as not exported, as that platform level
        // requires an explicit export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyMessageEvtReceiver, intent_filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMyMessageEvtReceiver, intent_filter);
        }

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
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

    /**
     * 接收系统消息，解析后调用对应的处理函数
     */
    protected BroadcastReceiver mMyMessageEvtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LeLog.i(TAG, "onReceive action=" + action);

            // Before loading, this saves the previous counters with state "playing" and copies
            // pendingMode into activeMode. Without extras, those writes still happen, but nothing
            // is loaded and polling is not started.
            if (action.equals(mContext.getPackageName()
                    + "com.hpplay.jartest.playmusic")) {

                Editor edit = prefMgr.edit();
                edit.putInt("video_duration", mMusicSession.mCurrentDuration);
                edit.putInt("video_position", mMusicSession.mCurrentPosition);
                edit.putString("video_state", "playing");
                edit.commit();
                edit.clear();
                mAudioStatus = "playing";
                PlaybackState.getInstance().activeMode = PlaybackState.getInstance().pendingMode;

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mType = bundle.getString("TYPE","AUDIO");
                    mAppleSessionID = bundle.getString("SESSIONID","");
                    mUrl = bundle.getString("URL","");
                    mUri = Uri.parse(mUrl);
                    mStartPosition = bundle.getFloat("SP", 0);

                    mMusicSession.mCurrentSessionID = mAppleSessionID;
                    mMusicSession.mUri = mUri;

                    // load() runs before message 22 is sent, so the first tick sees PREPARING (or
                    // ERROR) rather than a missing player.
                    load();
                    LeLog.i(TAG, "*****************PLAYMUSIC*******************");
                    mPlaybackInfoHandler.sendEmptyMessage(22);

                    if (mAudioManager != null) {
                        mAudioManager.requestAudioFocus(mAudioFocusListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                }
            }

            else if ( action.equals(mContext.getPackageName() + "stopmusic") ) {
                bstoped = true;
                stop();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            }

            else if ( action.equals(mContext.getPackageName() + "pausemusic") ) {
                mAudioStatus = "paused";
                lastpauseplay = false;
                pause();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            }

            else if ( action.equals(mContext.getPackageName() + "playmusic") ) {
                mAudioStatus = "playing";
                lastpauseplay = true;
                play();
                if (mAudioManager != null) {
                    mAudioManager.requestAudioFocus(mAudioFocusListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            }

            else if ( action.equals(mContext.getPackageName() + "seekmusic") ) {

                Bundle bundle = intent.getExtras();
                if(bundle!=null)
                {
                    // The "seekTo" extra is in milliseconds, and values up to 300 are ignored. For
                    // example, 250 is dropped and 5000 seeks to 5 s.
                    int seektomsec = bundle.getInt("seekTo", 0);
                    if  (seektomsec > 300) {
                        seekTo(seektomsec);
                    }
                }
            }

            else if ( action.equals(mContext.getPackageName() + "readymusic") ) {

                // Same extras as the play command, but it stops first and does not start polling
                // or request focus. onPrepared still calls play(), so audio starts once
                // preparation finishes.
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    mType = bundle.getString("TYPE","AUDIO");
                    mAppleSessionID = bundle.getString("SESSIONID","");
                    mUrl = bundle.getString("URL","");
                    mUri = Uri.parse(mUrl);
                    mStartPosition = bundle.getFloat("SP", 0);

                    mMusicSession.mCurrentSessionID = mAppleSessionID;
                    mMusicSession.mUri = mUri;

                    stop();
                    load();
                }
            }

            else if ( action.equals(HISENSEMSG) ) {

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // getInt returns 0 for a missing key, so an event without the mask is ignored.
                    // With mask 1, visibility 0 pauses and any other value resumes.
                    int mask = bundle.getInt(PENALIDMASK);
                    int visibility = bundle.getInt(PANELVISIBILITY);

                    if (mask == 1) {
                        if (visibility == 0) {
                            pause();
                        } else {
                            play();
                        }
                    }
                }
            }

            // Unlike the first play command, this resumes the current player without reading
            // extras or loading a new URL.
            if (action.equals(mContext.getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_PLAY")) {

                Editor edit = prefMgr.edit();
                edit.putInt("video_duration", mMusicSession.mCurrentDuration);
                edit.putInt("video_position", mMusicSession.mCurrentPosition);
                edit.putString("video_state", "playing");
                edit.commit();
                edit.clear();
                mAudioStatus = "playing";

                lastpauseplay = true;
                play();
                if (mAudioManager != null) {
                    mAudioManager.requestAudioFocus(mAudioFocusListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }

            } else if (action.equals(mContext.getPackageName()
                    + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START")) {
                Editor edit = prefMgr.edit();
                edit.putInt("video_duration", mMusicSession.mCurrentDuration);
                edit.putInt("video_position", mMusicSession.mCurrentPosition);
                edit.putString("video_state", "stoped");
                edit.commit();
                edit.clear();
                mAudioStatus = "stoped";

                bstoped = true;
                stop();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            } else if (action.equals(mContext.getPackageName()
                    + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_VIDEO_START")) {
                Editor edit = prefMgr.edit();
                edit.putInt("video_duration", mMusicSession.mCurrentDuration);
                edit.putInt("video_position", mMusicSession.mCurrentPosition);
                edit.putString("video_state", "stoped");
                edit.commit();
                edit.clear();
                mAudioStatus = "stoped";

                bstoped = true;
                stop();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
            } else if (action.equals(mContext.getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_STOP")) {

                Editor edit = prefMgr.edit();
                edit.putInt("video_duration", mMusicSession.mCurrentDuration);
                edit.putInt("video_position", mMusicSession.mCurrentPosition);
                edit.putString("video_state", "stoped");
                edit.commit();
                edit.clear();
                mAudioStatus = "stoped";

                bstoped = true;
                stop();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }

            } else if (action.equals(mContext.getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_PASUE")) {

                // Saves the counters with state "paused" before pausing; pause() only acts on a
                // player that is currently playing.
                Editor edit = prefMgr.edit();
                edit.putInt("video_duration", mMusicSession.mCurrentDuration);
                edit.putInt("video_position", mMusicSession.mCurrentPosition);
                edit.putString("video_state", "paused");
                edit.commit();
                edit.clear();
                mAudioStatus = "paused";

                lastpauseplay = false;
                pause();
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                }

            } else if (action.equals(mContext.getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_SEEK")) {

                // seekSeconds is in whole seconds. Only targets above 3000 ms are used, so 3 s is
                // ignored and 4 s seeks to 4000 ms.
                int seektomsec = PlaybackState.getInstance().seekSeconds * 1000;
                if ( (seektomsec > 3000) ) {
                    seekTo(seektomsec);
                }
            } else if (action.equals(mContext.getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_VOLUME")) {
                // Sets the music stream to the volume held in PlaybackState, with flags 0 so no
                // volume UI appears. Any exception, such as an out-of-range index, is logged and
                // playback continues.
                try {
                    if (mAudioManager != null) {
                        mAudioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        mAudioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        int volumSet = PlaybackState.getInstance().volume;

                        mAudioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, volumSet, 0);
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }

            }

        }
    };

    //监听音频焦点变化，调整播放音量
    AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    if  (musicplayer != null) {
                        musicplayer.setVolume(0.0f, 0.0f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    if  (musicplayer != null) {
                        musicplayer.setVolume(1.0f, 1.0f);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    break;

                default:
                    break;
            }
        }
    };

    //监听播放状态，进行消息发送
    public Handler mPlaybackInfoHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 22:
                    // While preparation is pending, the player is not queried; the loop simply
                    // checks again one second later.
                    if (mCurrentState == STATE_PREPARING) {
                        mPlaybackInfoHandler.sendEmptyMessageDelayed(22, 1000);
                        break;
                    }
                    LeLog.i(TAG, "isend=" + isend
                            + ",isPlaying="
                            + musicplayer.isPlaying() + "/"
                            + musicplayer.getDuration() + "/"
                            + musicplayer.getCurrentPosition());
                    // After a stop, completion or error, the loop keeps rescheduling without
                    // touching the player until the stop path removes message 22.
                    if (isend) {
                        mPlaybackInfoHandler.sendEmptyMessageDelayed(22, 1000);
                        break;
                    } else {
                        try {
                            mMusicSession.isPlaying = musicplayer.isPlaying();
                            mMusicSession.mCurrentDuration = musicplayer.getDuration();
                            mMusicSession.mCurrentPosition = musicplayer.getCurrentPosition();

                            Editor edit = prefMgr.edit();
                            edit.putInt("video_duration",
                                    mMusicSession.mCurrentDuration);
                            edit.putInt("video_position",
                                    mMusicSession.mCurrentPosition);

                            // The status broadcast is repeated on every tick, so listeners receive
                            // a play, pause or stop notice once per second.
                            if (mAudioStatus.equals("playing")) {
                                Intent intent_pos = new Intent(
                                        mContext.getPackageName()
                                                + "com.hpplay.happyplay.aw.VIDEO_PLAY");
                                mContext.sendBroadcast(intent_pos);
                            } else if (mAudioStatus.equals("stoped")) {
                                Intent intent_pos = new Intent(
                                        mContext.getPackageName()
                                                + "com.hpplay.happyplay.aw.VIDEO_STOP");
                                mContext.sendBroadcast(intent_pos);
                            } else if (mAudioStatus.equals("paused")) {
                                Intent intent_pos = new Intent(
                                        mContext.getPackageName()
                                                + "com.hpplay.happyplay.aw.VIDEO_PASUE");
                                mContext.sendBroadcast(intent_pos);
                            }

                            // Within two seconds of the end, the service reports completion early.
                            // For example, duration 180000 and position 178500 leave 1500 ms,
                            // which is under 2000, so the status becomes "stoped" and VIDEO_STOP
                            // is sent with stoptype "media_completion".
                            if ( (mMusicSession.mCurrentDuration > 0) &&
                                    (mMusicSession.mCurrentPosition > 0) &&
                                    ((mMusicSession.mCurrentDuration - mMusicSession.mCurrentPosition) < 2000) ) {
                                mAudioStatus = "stoped";
                                Intent intent_pos = new Intent(
                                        mContext.getPackageName()
                                                + "com.hpplay.happyplay.aw.VIDEO_STOP");
                                intent_pos.putExtra("stoptype", "media_completion");
                                mContext.sendBroadcast(intent_pos);
                            }

                            // The state is stored after the near-end check, so the saved
                            // "video_state" already reflects an early stop.
                            edit.putString("video_state", mAudioStatus);

                            edit.commit();
                            edit.clear();

                        } catch (IllegalStateException e) {
                            LeLog.w(TAG, e);
                        }

                        // The next tick is scheduled even after an IllegalStateException, so a
                        // single failed read does not end the loop.
                        mPlaybackInfoHandler.sendEmptyMessageDelayed(22, 1000);
                    }
            }
        }
    };

    @Override
    public boolean onError(MediaPlayer player,
                           int what, int extra) {

        LeLog.i(TAG, "OnError arg1= " + what
                + " arg2= " + extra);

        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        isend = true;

        while (mPlaybackInfoHandler.hasMessages(22)) {
            mPlaybackInfoHandler.removeMessages(22);
        }

        Intent intent_state = null;
        if (mType.equals("AIRPLAY") || mType.equals("AUDIO")) {
            intent_state = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
        } else {
            intent_state = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
        }
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "stopped");
        bundle.putString("REASON", "stopped");
        bundle.putString("SESSIONID", mAppleSessionID);
        intent_state.putExtras(bundle);
        sendBroadcast(intent_state);

        switch (what)
        {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LeLog.i(TAG, "Media Error, Error Unknown " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LeLog.i(TAG, "Media Error, Server Died " + extra);

                break;
        }
        // Because a player still exists, stop() releases it and sets IDLE, so the final state
        // after an error is IDLE rather than ERROR.
        stop();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {

            LeLog.i(TAG, "OnInfo arg1= " + what
                    + " arg2= " + extra);

            switch (what)
            {
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LeLog.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING info");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LeLog.i(TAG, "MEDIA_INFO_BUFFERING_END info");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LeLog.i(TAG, "MEDIA_INFO_BUFFERING_START info");
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    LeLog.i(TAG, "MEDIA_INFO_METADATA_UPDATE info");
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LeLog.i(TAG, "MEDIA_INFO_NOT_SEEKABLE info");
                    break;
                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                    LeLog.i(TAG, "MEDIA_INFO_UNKNOWN info");
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    LeLog.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING info");
                    break;
            }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        LeLog.i(TAG,"onPrepared=" + mStartPosition);

        play();

        mCurrentState = STATE_PREPARED;
        mCanPause = true;
        mCanSeekBack = true;
        mCanSeekForward = true;
        isend = false;
        bstoped = false;

        // The start offset is applied only above 3 s; smaller offsets play from the beginning.
        if  (mStartPosition > (float) 3.0)
        {
            seekTo((int)(mStartPosition*1000));
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return Service.START_NOT_STICKY;
    }
}
