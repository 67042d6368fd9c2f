/*
 * Plays one video URI on this surface through a MediaPlayer and lets a media controller drive it.
 * openVideo runs only once both a URI and a surface holder exist, so either setVideoURI or
 * surfaceCreated can trigger it. The listener classes in this package then write mCurrentState and
 * read mTargetState, which records what the caller asked for before the player was ready.
 * Remote-key seeks build up a target while the key repeats and issue one seek on key-up. seekTo
 * tracks a single seek in flight through isSeekok and parks a newer position in nextseek for the
 * seek-complete callback to issue.
 */
package com.hpplay.media.lebosample;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.util.ResourceUtil;
import com.hpplay.view.ToastMaker;

import java.io.IOException;
import java.util.Map;

/**
 * Implements the controller's player interface, so the controller can call start, pause, seekTo
 * and the position and capability getters on this view.
 */
public class LeboVideoView extends SurfaceView implements LeboMediaController.MediaPlayerControl {
    /**
     * Values for mCurrentState and mTargetState. PreparedListener and SurfaceCallback compare
     * against the raw values 2 and 3, so these numbers must stay as they are.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PREPARING = 1;
    /**
     * Capability flags reported to the controller; PreparedListener sets all three to true once
     * the player is prepared.
     */
    boolean mCanPause;
    boolean mCanSeekBack;
    boolean mCanSeekForward;
    /**
     * Last percent from the buffering callback; openVideo zeroes it for each new player.
     */
    int mCurrentBufferPercentage;
    /**
     * Cached duration in ms, where -1 means unknown. It is set to -1 on each openVideo and
     * whenever getDuration runs outside a playback state.
     */
    private int mDuration;
    private Map mHeaders;
    private ActionPauseListener mListener;
    LeboMediaController mMediaController;
    MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    MediaPlayer.OnCompletionListener mOnCompletionListener;
    MediaPlayer.OnErrorListener mOnErrorListener;
    MediaPlayer.OnInfoListener mOnInfoListener;
    MediaPlayer.OnPreparedListener mOnPreparedListener;
    MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    /**
     * Position in ms to seek to once the player can seek, where 0 means none. seekTo sets it while
     * the player is not ready; it is cleared when a seek reaches the player or a new URI is set.
     */
    int mSeekWhenPrepared;
    /**
     * Surface size from surfaceChanged, compared with the video size before playback starts on its
     * own.
     */
    int mSurfaceHeight;
    int mSurfaceWidth;
    private Uri mUri;
    /**
     * Video frame size from the player. It is 0 until known, and onMeasure keeps the default size
     * while either side is 0.
     */
    int mVideoHeight;
    int mVideoWidth;
    String TAG = "LeboVideoView";
    /**
     * State the player is actually in.
     */
    int mCurrentState = STATE_IDLE;
    /**
     * State the caller asked for. start and pause set it even before the player is ready, and the
     * prepared and surface callbacks start playback when it equals STATE_PLAYING.
     */
    int mTargetState = STATE_IDLE;
    SurfaceHolder mSurfaceHolder = null;
    MediaPlayer mMediaPlayer = null;
    /**
     * True once onPrepared ran for the current source; seekTo sends a seek to the player only
     * while it is set, and setVideoURI clears it.
     */
    boolean mStartWhenPrepared = false;
    private long ikeypressedlastl = 0L;
    private long ikeypressedlastr = 0L;
    /**
     * Fixed extra step added to every key seek on top of SEEK_VALUE.
     */
    private long BASE_SEEK_SPACE = 5000L;
    /**
     * Amount SEEK_VALUE grows by with each handled key repeat.
     */
    private long SEEK_DEGRESS_VALUE = 2000L;
    /**
     * Growing step for the current key seek run, reset to 5000 on key-up.
     */
    private long SEEK_VALUE = 5000L;
    /**
     * True while a key seek run is in progress; onKeyUp commits the seek only when it is set.
     */
    private boolean isSeek = false;
    /**
     * Time of the last issued or completed seek, read by the 20-second check in seekTo.
     */
    long seekCompletionTime = 0L;
    /**
     * True when no seek is awaiting completion. seekTo clears it when it takes a new seek, and
     * SeekCompleteListener sets it again.
     */
    boolean isSeekok = true;
    /**
     * Latest position requested while a seek was outstanding, where 0 means none.
     */
    long nextseek = 0L;
    /**
     * Last position passed to seekTo, used to drop repeated requests; it is reset to 0 on seek
     * completion and on a new URI.
     */
    long lastseek = 0L;
    /**
     * Time of the last handled seek key press for the 50 ms throttle, or -1 after key-up.
     */
    private long preSeekTime = -1L;
    /**
     * Accumulated target of the key seek run in ms. A negative value means it has not yet been
     * taken from the current position.
     */
    private long seekPosition = -1L;
    /**
     * Time of the last back press that showed the exit hint.
     */
    private long lastBackTime = 0L;
    View mMediaBufferingIndicator = null;
    /**
     * Each callback object keeps a reference to this view and writes its package-private fields
     * directly; openVideo registers them on every new player.
     */
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VideoSizeListener(this);
    MediaPlayer.OnPreparedListener mPreparedListener = new PreparedListener(this);
    private MediaPlayer.OnCompletionListener mCompletionListener = new CompletionListener(this);
    private MediaPlayer.OnErrorListener mErrorListener = new ErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingUpdateListener(this);
    private MediaPlayer.OnInfoListener mInfoListener = new InfoListener(this);
    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new SeekCompleteListener(this);
    SurfaceHolder.Callback mSHCallback = new SurfaceCallback(this);
    private Context mContext;

    /**
     * Told true just before the view pauses the player and false just before it starts it.
     */
    public interface ActionPauseListener {
        void onPauseOK(Boolean paused);
    }

    public LeboVideoView(Context context) {
        super(context);
        this.mContext = context;
        initVideoView();
    }

    /**
     * Delegates to the three-argument constructor, which already runs initVideoView, and then runs
     * it once more.
     */
    public LeboVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
        initVideoView();
    }

    public LeboVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initVideoView();
    }

    /**
     * Binds the controller only when both a player and a controller exist, which is why both
     * openVideo and setMediaController call it. The controller is anchored to the parent view when
     * there is one and enabled only in a playback state.
     */
    private void attachMediaController() {
        if (this.mMediaPlayer != null && this.mMediaController != null) {
            this.mMediaController.setMediaPlayer(this);
            View anchorView = getParent() instanceof View ? (View) getParent() : this;
            this.mMediaController.setAnchorView(anchorView);
            this.mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Registers the surface callback, whose surfaceCreated opens the video. It also makes the view
     * focusable so it receives the keys handled in onKeyDown.
     */
    private void initVideoView() {
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        getHolder().addCallback(this.mSHCallback);
        getHolder().setType(3);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.mCurrentState = STATE_IDLE;
        this.mTargetState = STATE_IDLE;
    }

    /**
     * True once a player exists and has reached prepared, playing, paused or completed. Every call
     * below that needs a prepared player checks this first.
     */
    private boolean isInPlaybackState() {
        return (this.mMediaPlayer == null || this.mCurrentState == STATE_ERROR || this.mCurrentState == STATE_IDLE || this.mCurrentState == STATE_PREPARING) ? false : true;
    }

    /**
     * Does nothing until both a URI and a surface holder are set. The old player is released
     * without clearing the target state, so a requested start still applies to the new player.
     */
    final void openVideo() {
        if (this.mUri != null && this.mSurfaceHolder != null) {
            // ask the music service to pause before the video takes audio
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            this.mContext.sendBroadcast(i);
            release(false);
            try {
                this.mMediaPlayer = new MediaPlayer();
                this.mMediaPlayer.setOnPreparedListener(this.mPreparedListener);
                this.mMediaPlayer.setOnVideoSizeChangedListener(this.mSizeChangedListener);
                // Duration stays unknown until getDuration is called in a playback state.
                this.mDuration = -1;
                this.mMediaPlayer.setOnCompletionListener(this.mCompletionListener);
                this.mMediaPlayer.setOnErrorListener(this.mErrorListener);
                this.mMediaPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
                this.mMediaPlayer.setOnSeekCompleteListener(this.mSeekCompleteListener);
                this.mMediaPlayer.setOnInfoListener(this.mInfoListener);
                this.mCurrentBufferPercentage = 0;
                this.mMediaPlayer.setDataSource(this.mContext, this.mUri, this.mHeaders);
                this.mMediaPlayer.setDisplay(this.mSurfaceHolder);
                this.mMediaPlayer.setAudioStreamType(3);
                this.mMediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation is asynchronous; PreparedListener finishes the setup, so the state
                // here is only PREPARING.
                this.mMediaPlayer.prepareAsync();
                this.mCurrentState = STATE_PREPARING;
                // Runs after the new player exists so the controller binds to it; the controller
                // stays disabled until preparation ends.
                attachMediaController();
            } catch (IOException ex) {
                LeLog.w(this.TAG, ex);
                LeLog.i(this.TAG, "Unable to open content: " + this.mUri, ex);
                this.mCurrentState = STATE_ERROR;
                this.mTargetState = STATE_ERROR;
                // Routes open failures through the normal error path.
                this.mErrorListener.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalArgumentException ex) {
                LeLog.w(this.TAG, ex);
                LeLog.i(this.TAG, "Unable to open content: " + this.mUri, ex);
                this.mCurrentState = STATE_ERROR;
                this.mTargetState = STATE_ERROR;
                this.mErrorListener.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Resets and frees the player and returns to IDLE. The target state survives unless
     * cleartargetstate is true; surfaceDestroyed passes true so a recreated surface does not
     * restart playback by itself.
     */
    final void release(boolean cleartargetstate) {
        if (this.mMediaPlayer != null) {
            try {
                this.mMediaPlayer.reset();
                this.mMediaPlayer.release();
            } catch (IllegalStateException ex) {
                LeLog.w(this.TAG, ex);
                this.mMediaPlayer.release();
            }
            this.mMediaPlayer = null;
            this.mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                this.mTargetState = STATE_IDLE;
            }
        }
    }

    private void toggleMediaControlsVisiblity() {
        if (!this.mMediaController.isShowing()) {
            this.mMediaController.show();
        }
    }

    @Override
    public boolean canPause() {
        return this.mCanPause;
    }

    @Override
    public boolean canSeekBackward() {
        return this.mCanSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return this.mCanSeekForward;
    }

    public int getAudioSessionId() {
        if (isInPlaybackState()) {
            return this.mMediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    /**
     * Reports the last buffering percent whenever a player exists, even before it is prepared.
     */
    @Override
    public int getBufferPercentage() {
        if (this.mMediaPlayer != null) {
            return this.mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return this.mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Caches the first positive duration from the player; a zero or negative value is read again
     * on each call. Outside a playback state it resets the cache to -1, which makes seekTo and the
     * seek keys treat the media as unseekable.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            if (this.mDuration > 0) {
                return this.mDuration;
            }
            this.mDuration = this.mMediaPlayer.getDuration();
            return this.mDuration;
        }
        this.mDuration = -1;
        return this.mDuration;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && this.mMediaPlayer.isPlaying();
    }

    /**
     * Keys are handled only in a playback state; otherwise, and for keys not listed, the default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isInPlaybackState()) {
            switch (keyCode) {
                // The first press only shows the exit hint and consumes the key. A quick second
                // press sends the hide broadcast with the playback session's UUID and returns
                // false, so the default back handling also runs.
                case KeyEvent.KEYCODE_BACK:
                    // a second back press within two seconds hides the video
                    if (System.currentTimeMillis() - this.lastBackTime >= 2000) {
                        ToastMaker.makeText(this.mContext, ResourceUtil.getString("back_more_exit"), Toast.LENGTH_SHORT).show();
                        this.lastBackTime = System.currentTimeMillis();
                        return true;
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("UUID", PlaybackState.getInstance().uuid);
                        intent.putExtra("MSG", "phonevideohide");
                        intent.setAction(this.mContext.getPackageName() + "com.hpplay.happyplay.aw.PHONE_VIDEO_HIDE");
                        this.mContext.sendBroadcast(intent);
                        return false;
                    }
                // Repeats are handled at most every 50 ms, and a new run starts only after the
                // previous seek completed.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // isSeekok gates only the first press of a run; once isSeek is true, repeats
                    // pass even while a seek is still pending.
                    if ((this.isSeek || this.isSeekok) && System.currentTimeMillis() - this.preSeekTime > 50) {
                        this.preSeekTime = System.currentTimeMillis();
                        long duration = getDuration();
                        // A zero or unknown duration cannot be mapped to the progress position, so
                        // only a hint is shown.
                        if (duration <= 0) {
                            ToastMaker.makeText(this.mContext, ResourceUtil.getString("video_unseek"), Toast.LENGTH_SHORT).show();
                        } else {
                            // The first press of a run starts from the current playback position.
                            if (this.seekPosition < 0) {
                                this.seekPosition = getCurrentPosition();
                            }
                            this.seekPosition -= this.SEEK_VALUE;
                            // Each press moves back SEEK_VALUE plus BASE_SEEK_SPACE, floored at
                            // 1000 ms. From 60000 the first press gives 60000 - 5000 - 5000 =
                            // 50000 and raises SEEK_VALUE to 7000, so the next press gives 50000 -
                            // 7000 - 5000 = 38000.
                            this.seekPosition = Math.max(1000, this.seekPosition - this.BASE_SEEK_SPACE);
                            LeLog.i(this.TAG, "ipos =  & " + this.seekPosition);
                            // Playback is paused while the run lasts, and onKeyUp starts it again.
                            if (this.mMediaPlayer.isPlaying()) {
                                pause();
                            }
                            // The controller is shown with a long timeout only on the first press
                            // of a run; HideControllerTask hides it after key-up.
                            if (!this.isSeek && this.mMediaController != null) {
                                this.mMediaController.show(600000);
                            }
                            if (this.mMediaController != null) {
                                // Passes the target as thousandths of the duration: 38000 of
                                // 100000 ms gives 380.
                                this.mMediaController.seekUITo((int) ((1000 * this.seekPosition) / duration));
                            }
                            this.isSeek = true;
                            // each repeated press seeks further
                            this.SEEK_VALUE += this.SEEK_DEGRESS_VALUE;
                        }
                    }
                    return true;
                }
                // Same stepping as left, capped at 5000 ms before the end.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if ((this.isSeek || this.isSeekok) && System.currentTimeMillis() - this.preSeekTime > 50) {
                        this.preSeekTime = System.currentTimeMillis();
                        long duration = getDuration();
                        if (duration <= 0) {
                            ToastMaker.makeText(this.mContext, ResourceUtil.getString("video_unseek"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (this.seekPosition < 0) {
                                this.seekPosition = getCurrentPosition();
                            }
                            this.seekPosition += this.SEEK_VALUE;
                            // From 60000 with a 100000 ms duration, the first press gives 60000 +
                            // 5000 + 5000 = 70000, which is under the cap of 95000.
                            this.seekPosition = Math.min(duration - 5000, this.seekPosition + this.BASE_SEEK_SPACE);
                            if (this.mMediaPlayer.isPlaying()) {
                                pause();
                            }
                            if (!this.isSeek && this.mMediaController != null) {
                                this.mMediaController.show(600000);
                            }
                            if (this.mMediaController != null) {
                                this.mMediaController.seekUITo((int) ((1000 * this.seekPosition) / duration));
                            }
                            this.isSeek = true;
                            this.SEEK_VALUE += this.SEEK_DEGRESS_VALUE;
                        }
                    }
                    return true;
                }
                // Toggle play/pause; the player is non-null because the playback-state check
                // passed.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center and enter share this toggle.
                case KeyEvent.KEYCODE_ENTER:
                    if (!this.mMediaPlayer.isPlaying()) {
                        start();
                    } else {
                        pause();
                    }
                    if (this.mMediaController != null && !this.mMediaController.isShowing()) {
                        this.mMediaController.show();
                    }
                    return true;
                // Headset hook and play/pause toggle the same way as center and enter.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (!this.mMediaPlayer.isPlaying()) {
                        start();
                    } else {
                        pause();
                    }
                    if (this.mMediaController != null && !this.mMediaController.isShowing()) {
                        this.mMediaController.show();
                    }
                    return true;
                // Stop only pauses.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (this.mMediaPlayer.isPlaying()) {
                        pause();
                    }
                    if (this.mMediaController != null && !this.mMediaController.isShowing()) {
                        this.mMediaController.show();
                    }
                    return true;
                // Play only starts a player that is not playing and, like the other media keys,
                // shows the controller if it is hidden.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (!this.mMediaPlayer.isPlaying()) {
                        start();
                    }
                    if (this.mMediaController != null && !this.mMediaController.isShowing()) {
                        this.mMediaController.show();
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends a key seek run on release of any key. It restarts playback, issues one seek to the
     * accumulated target when that is positive, schedules the controller to hide, and resets the
     * run state so the next press starts from the current position.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.isSeek) {
            // Playback resumes before the seek is requested; if another seek is still outstanding,
            // seekTo parks this one in nextseek.
            start();
            if (this.seekPosition > 0) {
                seekTo(this.seekPosition);
            }
            postDelayed(new HideControllerTask(this), 200);
            this.isSeek = false;
            this.preSeekTime = -1;
            this.seekPosition = -1;
            this.SEEK_VALUE = 5000L;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts from the default size for the video dimensions and, once the video size is known,
     * shrinks one side to keep the aspect ratio. For example, a 1920x1080 video in a 1000x1000
     * area has 1920*1000 > 1080*1000, so height becomes 1080*1000/1920 = 562.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            if (this.mVideoWidth * height > this.mVideoHeight * width) {
                height = (this.mVideoHeight * width) / this.mVideoWidth;
            } else if (this.mVideoWidth * height < this.mVideoHeight * width) {
                width = (this.mVideoWidth * height) / this.mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Touch and trackball events are not consumed, so they go on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Notifies the listener and pauses only when the player is actually playing, but always
     * records PAUSED as the target so a player still preparing will not start by itself.
     */
    @Override
    public void pause() {
        if (isInPlaybackState() && this.mMediaPlayer.isPlaying()) {
            if (this.mListener != null) {
                this.mListener.onPauseOK(true);
            }
            this.mMediaPlayer.pause();
            this.mCurrentState = STATE_PAUSED;
        }
        this.mTargetState = STATE_PAUSED;
    }

    /**
     * Returns the desired size capped by an AT_MOST limit, or the spec size for EXACTLY.
     */
    public int resolveAdjustedSize(int desiredSize, int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            // UNSPECIFIED keeps the desired size.
            case View.MeasureSpec.AT_MOST:
                return Math.min(desiredSize, specSize);
            case View.MeasureSpec.EXACTLY:
                return specSize;
            default:
                return desiredSize;
        }
    }

    /**
     * Reopens the current URI with a new player; it does nothing unless a surface exists.
     */
    public void resume() {
        openVideo();
    }

    @Override
    public void seekTo(long pos) {
        LeLog.i(this.TAG, "*****************seekTo**lastseek=" + this.lastseek + "*********pos=" + pos + "*******getDuration()=" + getDuration() + "********isSeekok=" + this.isSeekok + ",mStartWhenPrepared=" + this.mStartWhenPrepared);
        // Ignored while the duration is unknown. A non-positive position only clears the queued
        // seek. A repeat of the last requested position is ignored until that seek completes.
        if (getDuration() > 0) {
            if (pos <= 0) {
                this.nextseek = 0;
            } else if (this.lastseek != pos) {
                this.lastseek = pos;
                // a seek pending for over 20 seconds is treated as lost and issued again
                if (System.currentTimeMillis() - this.seekCompletionTime > 20000 && !this.isSeekok && this.mStartWhenPrepared) {
                    LeLog.i(this.TAG, "&&&&&&&&&& seekto ");
                    this.seekCompletionTime = System.currentTimeMillis();
                    this.mMediaPlayer.seekTo((int) pos);
                    this.mSeekWhenPrepared = 0;
                    if (this.mMediaController != null) {
                        this.mMediaController.seekUITo((int) ((1000 * pos) / getDuration()));
                    }
                } else if (!this.isSeekok) {
                    // Another seek is outstanding, so this position waits for SeekCompleteListener
                    // to issue it.
                    this.nextseek = pos;
                } else {
                    // No seek is outstanding, so this one is marked in flight and timed.
                    this.nextseek = 0;
                    this.isSeekok = false;
                    this.seekCompletionTime = System.currentTimeMillis();
                    int msec = (int) pos;
                    // Before the player is prepared, the position is only stored for
                    // PreparedListener or surfaceChanged to pass back here.
                    if (!isInPlaybackState() || !this.mStartWhenPrepared) {
                        this.mSeekWhenPrepared = msec;
                    } else {
                        this.mMediaPlayer.seekTo(msec);
                        this.mSeekWhenPrepared = 0;
                    }
                    if (this.mMediaController != null) {
                        // Moves the controller in thousandths of the duration: pos 30000 of a
                        // 120000 ms duration gives 250.
                        this.mMediaController.seekUITo((int) ((1000 * pos) / getDuration()));
                    }
                }
            }
        }
    }

    public void setActionPauseListener(ActionPauseListener listener) {
        this.mListener = listener;
    }

    public void setAudioSessionId(int sessionId) {
        if (isInPlaybackState()) {
            this.mMediaPlayer.setAudioSessionId(sessionId);
        }
    }

    /**
     * Detaches or reattaches the surface without releasing the player; nothing happens unless both
     * a surface and a player exist.
     */
    public void setDisplay(boolean flag) {
        if (flag) {
            if (!(this.mSurfaceHolder == null || this.mMediaPlayer == null)) {
                this.mMediaPlayer.setDisplay(this.mSurfaceHolder);
            }
        } else if (!(this.mSurfaceHolder == null || this.mMediaPlayer == null)) {
            this.mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * Hides the previous indicator before replacing it, so a swapped-out view is not left visible.
     */
    public void setMediaBufferingIndicator(View mediaBufferingIndicator) {
        if (this.mMediaBufferingIndicator != null) {
            this.mMediaBufferingIndicator.setVisibility(View.INVISIBLE);
        }
        this.mMediaBufferingIndicator = mediaBufferingIndicator;
    }

    /**
     * Hides any previous controller and binds the new one at once if a player exists; otherwise
     * openVideo binds it later.
     */
    public void setMediaController(LeboMediaController controller) {
        if (this.mMediaController != null) {
            this.mMediaController.hide();
        }
        this.mMediaController = controller;
        attachMediaController();
    }

    /**
     * These setters store caller listeners, which the internal callback objects forward player
     * events to.
     */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        this.mOnBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.mOnInfoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.mOnPreparedListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.mOnSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        this.mOnVideoSizeChangedListener = l;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map headers) {
        this.mUri = uri;
        this.mHeaders = headers;
        // Clears the pending and last seek and the prepared flag of the previous source before
        // opening the new one.
        this.mSeekWhenPrepared = 0;
        this.lastseek = 0;
        this.mStartWhenPrepared = false;
        // openVideo proceeds only if a surface already exists; otherwise surfaceCreated opens the
        // new source.
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Hides the buffering indicator if it is visible; a missing indicator is ignored.
     */
    public void setinvisionpro() {
        if (this.mMediaBufferingIndicator == null) {
            return;
        }
        if (this.mMediaBufferingIndicator.getVisibility() == View.VISIBLE) {
            this.mMediaBufferingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the indicator only when it is INVISIBLE, so one set to GONE stays hidden.
     */
    public void setvisblepro() {
        if (this.mMediaBufferingIndicator == null) {
            return;
        }
        if (this.mMediaBufferingIndicator.getVisibility() == View.INVISIBLE) {
            this.mMediaBufferingIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notifies the listener with false and starts only in a playback state, but always records
     * PLAYING as the target so PreparedListener or surfaceChanged starts the player later.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            if (this.mListener != null) {
                this.mListener.onPauseOK(false);
            }
            this.mMediaPlayer.start();
            this.mCurrentState = STATE_PLAYING;
        }
        this.mTargetState = STATE_PLAYING;
    }

    /**
     * Unlike release, this stops the player before freeing it and clears the target state, so a
     * later prepare does not start playback.
     */
    public void stopPlayback() {
        if (this.mMediaController != null && this.mMediaController.isShowing()) {
            this.mMediaController.hide();
        }
        if (this.mMediaPlayer != null) {
            LeLog.i(this.TAG, "***************stopPlayback********************");
            try {
                this.mMediaPlayer.stop();
            } catch (IllegalStateException ex) {
                // A stop the player rejects in its current state is logged, and the release below
                // still runs.
                LeLog.w(this.TAG, ex);
            }
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.mCurrentState = STATE_IDLE;
            this.mTargetState = STATE_IDLE;
        }
    }

    /**
     * Frees the player but keeps the target state, so a later resume or new surface continues
     * toward it.
     */
    public void suspend() {
        release(false);
    }

    /**
     * Sets both states to completed, so a surface change will not restart playback, then notifies
     * the caller's listener. Completed still counts as a playback state, so start can replay.
     */
    static class CompletionListener
      implements MediaPlayer.OnCompletionListener
    {
      final LeboVideoView videoView;

      CompletionListener(LeboVideoView view)
      {
        videoView = view;
      }

      @Override
      public void onCompletion(MediaPlayer mp)
      {
        videoView.mCurrentState = STATE_PLAYBACK_COMPLETED;
        videoView.mTargetState = STATE_PLAYBACK_COMPLETED;
        if (videoView.mOnCompletionListener != null)
          videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
      }
    }

    /**
     * Sets both states to ERROR, which blocks every call that checks for a playback state.
     * openVideo also calls it directly when opening fails. It returns true so the player does not
     * follow the error with a completion callback.
     */
    static class ErrorListener
            implements MediaPlayer.OnErrorListener {
        final LeboVideoView videoView;

        ErrorListener(LeboVideoView view) {
            videoView = view;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LeLog.i(videoView.TAG, "Error: " + what + "," + extra);
            videoView.mCurrentState = STATE_ERROR;
            videoView.mTargetState = STATE_ERROR;
            if (videoView.mOnErrorListener != null)
                videoView.mOnErrorListener.onError(videoView.mMediaPlayer, what, extra);
            return true;
        }
    }
}
