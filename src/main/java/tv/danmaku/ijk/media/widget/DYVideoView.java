/*
 * Plays a video from a URL inside a black, full-size container, drawing frames onto a TextureView
 * and tracking playback in an integer state machine. The caller sets the URL and headers with
 * setUp, then calls start, which creates the player and adds the texture view. Once the view's
 * SurfaceTexture becomes available, openMediaPlayer attaches the listeners, sets the data source
 * and surface, and prepares asynchronously. Player callbacks then move mCurrentState through
 * preparing, playing, buffering, completed or error, while stop and restart pause and resume.
 * release stores the position per URL in SharedPreferences, and the prepared callback reads it
 * back to seek on the next run.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import com.evmeto.lib.player.AndroidMediaPlayer;
import com.evmeto.lib.player.DYPlayer;
import com.evmeto.lib.player.IMediaPlayer;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;

public class DYVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "DYVideoView";
    // 播放类型
    public static final int PLAYER_TYPE_IJK = 111;
    /**
     * Only PLAYER_TYPE_NATIVE is tested in initMediaPlayer; every other value, including
     * PLAYER_TYPE_IJK, builds a DYPlayer.
     */
    public static final int PLAYER_TYPE_NATIVE = 222;

    /**
     * mCurrentState holds one of these values. The two buffering states remember whether playback
     * was running or paused when buffering began, so the end of buffering can return to the
     * matching state.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int PLAYER_TINY_WINDOW = 12;
    /**
     * When true, the prepared callback seeks to the position saved under the current URL. A URL
     * with nothing saved seeks to 0.
     */
    private boolean continueFromLastPosition = true;

    private Context mContext;
    private FrameLayout mContainer;
    // 指定网络视频播放用到的请求头信息，是否包含cookies等字段，用户根据业务自行定义
    private Map<String, String> mHeaders;

    /**
     * Read only when initMediaPlayer creates a player, so a change takes effect only after release
     * has cleared the old player.
     */
    private int mPlayerType = PLAYER_TYPE_IJK;   // 播放器类型

    private IMediaPlayer mMediaPlayer;
    private DYTextureView mTextureView;

    /**
     * Kept while the texture view detaches and reattaches: onSurfaceTextureDestroyed returns false
     * while this is set, so the view keeps it, and onSurfaceTextureAvailable hands it back.
     * release() frees it.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Created from mSurfaceTexture the first time openMediaPlayer runs, and reused by later
     * reopens until release frees it.
     */
    private Surface mSurface;

    private int mCurrentState = STATE_IDLE;
    private int mPlayerState = PLAYER_NORMAL;
    /**
     * Applied in openMediaPlayer, so a change reaches the player only on the next open.
     */
    private boolean mLooping = true;
    // 缓冲百分比
    private int mBufferPercentage;

    private String mUrl;

    public DYVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DYVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DYVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DYVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                       @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here. The black container fills this view and later holds the texture
     * view at index 0.
     */
    private void init(Context context) {
        mContext = context;
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The first availability stores the texture and opens the player. A later one, after the
        // view was detached and reattached, puts the kept texture back so the existing Surface
        // keeps rendering.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            openMediaPlayer();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the texture because this class still
        // holds it. After release() has nulled the field, true lets the view free its own.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener
            = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Playback starts before the seek, so with a saved position of 12000 the video begins
            // at 0 and then jumps to 12000. The value is looked up by mUrl and is 0 when nothing
            // was saved.
            mp.start();
            if (continueFromLastPosition) {
                long savedPlayPosition = getSavedPlayPosition(mContext, mUrl);
                mp.seekTo(savedPlayPosition);
            }
            // PREPARED is set after start, and onInfo moves the state to PLAYING when it reports
            // rendering start.
            mCurrentState = STATE_PREPARED;
            Logger.t(TAG).d("onPrepared ——> STATE_PREPARED");
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener
            = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            Logger.t(TAG).d("onVideoSizeChanged ——> width：" + width + "， height：" + height);
            mTextureView.adaptVideoSize(width, height);
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener
            = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            mCurrentState = STATE_COMPLETED;
            Logger.t(TAG).d("onCompletion ——> STATE_COMPLETED");
            // Completion drops the keep-screen-on flag that openMediaPlayer sets.
            mContainer.setKeepScreenOn(false);
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener
            = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Only the state changes here; from this state restart() resets and reopens the
            // player.
            mCurrentState = STATE_ERROR;
            Logger.t(TAG).d("onError ——> STATE_ERROR ———— what：" + what);
            return false;
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener
            = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // 10001 is the rotation info code.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // 开始渲染视频
                mCurrentState = STATE_PLAYING;
                Logger.t(TAG).d("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // 开始缓冲
                if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                    // A buffering start while paused keeps the paused form, so stop and restart
                    // still see a paused player. Any other state, including PREPARED, becomes
                    // buffering-playing.
                    mCurrentState = STATE_BUFFERING_PAUSED;
                    Logger.t(TAG).d("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    mCurrentState = STATE_BUFFERING_PLAYING;
                    Logger.t(TAG).d("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // 缓冲结束
                if (mCurrentState == STATE_BUFFERING_PLAYING) {
                    // The two checks run in sequence, but the first leaves PLAYING, so at most one
                    // of them changes the state. Other states pass through unchanged.
                    mCurrentState = STATE_PLAYING;
                    Logger.t(TAG).d("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (mCurrentState == STATE_BUFFERING_PAUSED) {
                    mCurrentState = STATE_PAUSED;
                    Logger.t(TAG).d("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == 10001) {
                // 视频旋转了extra度，需要恢复
                if (mTextureView != null) {
                    // extra is used directly as the view rotation in degrees; for example, 90 sets
                    // a rotation of 90.
                    mTextureView.setRotation(extra);
                    Logger.t(TAG).d("视频旋转角度：" + extra);
                }
            } else {
                Logger.t(TAG).d("onInfo ——> what：" + what);
            }
            // Every info code, handled or not, is reported as consumed.
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener
            = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // Only stored; getBufferPercentage returns the last value the player reported.
            mBufferPercentage = percent;
        }
    };

    /**
     * 本地存储视频播放的进度
     */
    public static void savePlayPosition(Context context, String videoUrl, long position) {
        // Positions are stored as longs keyed by the video URL, in one private preferences file
        // shared by all instances. apply() writes to disk asynchronously but updates the in-memory
        // values at once.
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("NICE_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor
                = sharedPreferences.edit();
        editor.putLong(videoUrl, position);
        editor.apply();
    }

    /**
     * 读取本地存储的视频播放的进度
     */
    public static long getSavedPlayPosition(Context context, String videoUrl) {
        SharedPreferences preferences =
                context.getSharedPreferences("NICE_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE);
        // Returns 0 when the URL has no entry, which makes the prepared callback seek to the
        // start.
        return preferences.getLong(videoUrl, 0);
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * 获取当前播放的位置
     */
    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            // Falls back to 0 before start has created a player or after release.
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 是否缓冲暂停
     */
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    /**
     * 是否正在缓冲播放
     */
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    /**
     * 是否完成播放
     */
    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    /**
     * 是否播放错误
     */
    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    /**
     * 是否暂停
     */
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    /**
     * VideoPlayer回到了正常状态
     */
    public void release() {
        // A finished video stores 0 so the next run starts from the beginning. Playing, paused and
        // buffering states store the current position. Idle, preparing, prepared and error store
        // nothing and keep any earlier value.
        if (isCompleted()) {
            savePlayPosition(mContext, mUrl, 0);
        } else if (isPlaying() || isPaused() || isBufferingPlaying() || isBufferingPaused()) {
            long currentPosition = getCurrentPosition();
            savePlayPosition(mContext, mUrl, currentPosition);
        }

        // 释放播放器
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulled so the next start() builds a fresh player, picking up any new player type.
            mMediaPlayer = null;
        }

        // The texture view is detached but kept in mTextureView, so the next start re-adds the
        // same view. The surface and texture are then freed here rather than by the view.
        mContainer.removeView(mTextureView);

        // 释放surface
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        // 释放surfaceTexture
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        // 改变状态
        mCurrentState = STATE_IDLE;
        mPlayerState = PLAYER_NORMAL;

        Runtime.getRuntime().gc();
    }

    /**
     * 继续播放
     */
    public void restart() {
        // Paused, completed and error states get past this check. Buffering-paused resumes as
        // buffering-playing and becomes PLAYING when buffering ends (702).
        if (isPaused() || isBufferingPaused() || isCompleted() || isError()) {
            if (mCurrentState == STATE_PAUSED) {
                // Resuming from paused restarts the existing player without preparing again.
                mMediaPlayer.start();
                mCurrentState = STATE_PLAYING;
                Logger.t(TAG).d("STATE_PLAYING");
            } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                mMediaPlayer.start();
                mCurrentState = STATE_BUFFERING_PLAYING;
                Logger.t(TAG).d("STATE_BUFFERING_PLAYING");
            } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
                // Completed and error reopen the same player object. reset clears it, then
                // openMediaPlayer sets the listeners, the data source and the existing Surface
                // again and prepares, so the prepared callback seeks to whatever position is
                // saved.
                mMediaPlayer.reset();
                openMediaPlayer();
            } else {
                Logger.t(TAG).d("NiceVideoPlayer在mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
            }
        }
    }

    public void seekTo(long time) {
        if (mMediaPlayer != null) {
            // Passed straight through; ignored before start creates a player.
            mMediaPlayer.seekTo(time);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /**
     * Must be called before start. openMediaPlayer parses mUrl and passes mHeaders when the
     * surface becomes available, and mUrl is also the key for saved positions.
     */
    public void setUp(String url, Map<String, String> header) {
        mUrl = url;
        mHeaders = header;
    }

    public void setVolume(float percent) {
        if (mMediaPlayer != null && mMediaPlayer instanceof DYPlayer) {
            // The value is divided by 100 for both channels, so 50 becomes 0.5 left and right.
            // With the native player type the call does nothing.
            mMediaPlayer.setVolume(percent / 100f, percent / 100f);
        }
    }

    /**
     * 初始化mediaPlayer
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            if (mPlayerType == PLAYER_TYPE_NATIVE) {
                mMediaPlayer = new AndroidMediaPlayer();
            } else {
                mMediaPlayer = new DYPlayer();
            }
            // The stream type is set once, when the player is created.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 初始化textureView
     */
    private void initTextureView() {
        if (mTextureView == null) {
            // Created once and kept for the life of this view, with this class listening for its
            // surface events.
            mTextureView = new DYTextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    private void addTextureView() {
        // Removing first avoids adding a view that already has a parent, which ViewGroup rejects.
        // Index 0 keeps it beneath any other children of the container.
        mContainer.removeView(mTextureView);
        LayoutParams params
                = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        mContainer.addView(mTextureView, 0, params);
    }

    /**
     * 准备并播放视频
     */
    private void openMediaPlayer() {
        // 屏幕常亮
        mContainer.setKeepScreenOn(true);

        // Listeners and looping are set on every open, including the reopen done by restart().
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setLooping(mLooping);
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        try {
            // Relies on mSurfaceTexture, which onSurfaceTextureAvailable sets before calling here.
            // An IOException leaves the state unchanged and is only logged.
            mMediaPlayer.setDataSource(mContext.getApplicationContext(), Uri.parse(mUrl), mHeaders);
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
            // PREPARING is set right after prepareAsync returns; the prepared callback arrives
            // later.
            mCurrentState = STATE_PREPARING;
            Logger.t(TAG).d("STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.t(TAG).e(e, "打开播放器发生错误");
        }
    }

    public void start() {
        // Only IDLE proceeds. The player is not opened here: that happens when the texture view's
        // surface becomes available after the view is attached.
        if (mCurrentState == STATE_IDLE) {
            initMediaPlayer();
            initTextureView();
            addTextureView();
        } else {
            Logger.t(TAG).d("NiceVideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    public void stop() {
        if (isPlaying() || isBufferingPlaying()) {
            // At most one branch runs, since the first moves the state away from PLAYING. Both
            // pause the player and keep the buffering form.
            if (mCurrentState == STATE_PLAYING) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
                Logger.t(TAG).d("STATE_PAUSED");
            }
            if (mCurrentState == STATE_BUFFERING_PLAYING) {
                mMediaPlayer.pause();
                mCurrentState = STATE_BUFFERING_PAUSED;
                Logger.t(TAG).d("STATE_BUFFERING_PAUSED");
            }
        }
    }
}
