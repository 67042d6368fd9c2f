/*
 * Wraps an IjkVideoView player as a full-size child of this RelativeLayout and re-exposes its
 * prepared, error, info, completion and log callbacks through simpler listener interfaces. A new
 * source goes through setVideoPathAndType. That call tears down any existing child, builds and
 * wires a fresh one, stamps the start time, notifies the start-timer listener, picks the decoder
 * mode and finally hands over the path. Playback, sizing and query methods reach the player only
 * while a child exists. The listener fields are read when each callback fires, so they may be set
 * before or after a path.
 */
package com.evmeto.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.evmeto.tv.tvframe.log.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

/**
 * IJK播放封装类，封装对控制层的接口；
 */
public class DYVideoView extends RelativeLayout {
    private static final String TAG = "ZC_DYVideoView";

    /**
     * Filled from getContext in init and used only to build the child player.
     */
    private Context context;

    /**
     * 【接口】准备完成监听器
     */
    private PreparedListener preparedListener;

    /**
     * 【接口】错误监听器
     */
    private ErrorListener errorListener;

    /**
     * 【接口】信息监听器
     */
    private InfoListener infoListener;

    /**
     * 【接口】完成监听器
     */
    private CompletionListener completionListener;

    /**
     * 【接口】IJK日志监听器
     */
    private LogReportedListener logReportedListener;
    /**
     * 【接口】启动计时器
     */
    private StartTimerListener startTimerListener;

    /**
     * IjkVideoView播放View
     */
    private IjkVideoView ijkVideoView;

    /**
     * 窗口比例
     */
    public static final int RATIO_ADAPT = 0;
    public static final int RATIO_16_9 = 1;
    public static final int RATIO_4_3 = 2;
    /**
     * RATIO_ORIGINAL and RATIO_FIXED share the value 3, so either one selects the same case in
     * setAspectRatio.
     */
    public static final int RATIO_ORIGINAL = 3;
    public static final int RATIO_FIXED = 3;
    public static final int RATIO_FILL = 4;

    /**
     * Sentinel held in startSetVideoUrlTime whenever no source start time is recorded.
     */
    public static final long INVALID_TIME = -110L;

    public static final int ERROR_NETWORK = -1004;
    public static final int ERROR_IO = -1007;
    public static final int ERROR_MALFORMED = -1010;
    public static final int ERROR_TIMEOUT = -110;

    /**
     * 自定义离线错误代码
     * 仅用于【onError(IMediaPlayer mp, int what, int extra)】中的what
     */
    public static final int ERROR_CODE_SPECIAL = -101010;

    public static final int INFO_BUFFERING_START = 701;
    public static final int INFO_BUFFERING_END = 702;

    /**
     * buff阈值
     */
    public static final int BUFFERING_THRESHOLD = 600;

    /**
     * 播放状态
     */
    public static final int STATE_PLAYING = 0x01;

    /**
     * 视频缓冲进度
     * 对外提供最大值常量
     */
    public static final int PROGRESS_MAX = 100;
    public static final int PROGRESS_STEP = 200;

    //handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Last ratio passed to setAspectRatio; it is stored even when no child exists at that moment.
     */
    private int aspectRatio = RATIO_ADAPT;
    public static final int PLAYER_TYPE_SOFT_HARD = 1;
    public static final int PLAYER_TYPE_SOFT = 2;
    public static final int PLAYER_TYPE_HARD = 3;
    /**
     * Last type given to initIjkPlayer; it stays 0 until a path has been set.
     */
    private int playerType = 0;
    /**
     * Wall-clock milliseconds taken just before each new path is handed to the player, or
     * INVALID_TIME after a reset.
     */
    private long startSetVideoUrlTime = INVALID_TIME;

    /**
     * Every constructor ends in init, so context is filled however the view is created or
     * inflated.
     */
    public DYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DYVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        context = getContext();
    }

    /**
     * 设置【准备完成监听器】给外部
     *
     * @param preparedListener
     */
    public void setOnPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * 设置【错误监听器】给外部
     *
     * @param onErrorListener
     */
    public void setOnErrorListener(ErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    /**
     * 设置【信息监听器】给外部
     *
     * @param onInfoListener
     */
    public void setOnInfoListener(InfoListener onInfoListener) {
        this.infoListener = onInfoListener;
    }

    /**
     * 设置【完成监听器】给外部
     *
     * @param onCompletionListener
     */
    public void setOnCompletionListener(CompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    /**
     * 设置【IJK日志监听器】给外部
     *
     * @param logReportedListener
     */
    public void setLogReportedListener(LogReportedListener logReportedListener) {
        this.logReportedListener = logReportedListener;
    }

    /**
     * 设置视频播放路径，通知开始准备；
     *
     * @param videoPath 视频播放路径
     */
    public void setVideoPathAndType(String videoPath, int playerType) {
        Logger.log(TAG, "[setVideoPath] playerType:" + playerType);
        // Each call rebuilds the player from scratch rather than reusing the current source;
        // initIjkPlayer sets the order of steps.
        initIjkPlayer(videoPath, playerType);
    }

    /**
     * 暂停播放
     */
    // The preview player's names for these steps.

    public void startPlay() {
        start();
    }

    public void stopPlay() {
        // Despite its name, this only pauses. The child and its position are kept, and only
        // release tears the player down.
        pause();
    }

    public void releasePlayer() {
        release();
    }

    /** Ready for a new source: its start time is measured again. */
    public void resetPlayer() {
        // Touches only the timestamp, not the player itself, so a following setVideoPathAndType
        // records a fresh start time.
        resetStartSetVideoUrlTime();
    }

    public void pause() {
        Log.i(TAG, "[pause]");
        // Before the first path is set, or after release, there is no child, so pause and start do
        // nothing.
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
    }

    /**
     * 重新开始播放；
     * 与调用start方法一致，为了流程清晰
     */
    public void resume() {
        Log.i(TAG, "[resume]");
        if (ijkVideoView != null) {
            ijkVideoView.start();
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        Log.i(TAG, "[start]");
        if (ijkVideoView != null) {
            ijkVideoView.start();
        }
    }

    /**
     * 释放IJK
     * 释放后需要调用【setVideoPathAndType】重新初始化
     */
    public void release() {
        Log.i(TAG, "[release]");
        releaseIjkPlayer();
    }

    public String getMediaInfo() {
        if (ijkVideoView != null) {
            return ijkVideoView.getMediaInfo();
        }
        // An empty string, not null, when no player exists.
        return "";
    }

    public void setAspectRatio(int ratio) {
        Log.i(TAG, "[resize] ratio:" + ratio);
        // The ratio is recorded first, so it is kept even when no child exists yet.
        aspectRatio = ratio;
        if (ijkVideoView != null) {
            // Maps this class's ratio constants onto the child's layout codes. For example,
            // RATIO_16_9 (1) selects layout 4. An unknown value such as 7 falls to default: it is
            // stored, but the layout is unchanged.
            switch (ratio) {
                case RATIO_16_9:// 16:9
                    ijkVideoView.setVideoLayout(4);
                    break;
                case RATIO_4_3:// 4:3
                    ijkVideoView.setVideoLayout(5);
                    break;
                case RATIO_FIXED:// 实际大小
                    ijkVideoView.setVideoLayout(3);
                    break;
                case RATIO_ADAPT:// 自适应
                    ijkVideoView.setVideoLayout(0);
                    break;
                case RATIO_FILL:// 全屏
                    ijkVideoView.setVideoLayout(6);
                    break;
                default:
                    break;
            }
        }
    }

    public void setWindowSize(int width, int height) {
        Log.i(TAG, "[setWindowSize] width=" + width + " height=" + height);
        if (ijkVideoView != null) {
            ijkVideoView.setWindowSize(width, height);
        }
    }

    public long getMediaReadBytes() {
        if (ijkVideoView != null) {
            return ijkVideoView.getMediaReadBytes();
        }
        // Zero bytes when no player exists.
        return 0;
    }

    private void initIjkPlayer(String videoPath, int playerType) {
        Log.i(TAG, "[initIjkPlayer] playerType:" + playerType);
        // Any previous child is stopped and removed first. Unless that teardown throws, the null
        // check below always passes and a fresh view is built for each path.
        releaseIjkPlayer();

        this.playerType = playerType;
        if (ijkVideoView == null) {
            // The child fills this layout and is centered, so the window size and layout code
            // decide how the picture sits inside it.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ijkVideoView = new IjkVideoView(context);
            addView(ijkVideoView, params);
            // Each wrapper reads its outer listener field when the callback fires, so a listener
            // set after this point is still called, and a null field skips the call.
            ijkVideoView.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
            ijkVideoView.setOnErrorListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
                    Log.i(TAG, "[onError] onError what:" + what + ",extra:" + extra);
                    // A what of -10000 with extra at or below ERROR_CODE_SPECIAL is reported as
                    // (ERROR_CODE_SPECIAL, extra). For example, (-10000, -101012) becomes
                    // onError(-101010, -101012).
                    switch (what) {
                        case -10000:
                            // 离线错误码统一上报为自定义错误码
                            if (extra <= ERROR_CODE_SPECIAL) {
                                if (errorListener != null) {
                                    errorListener.onError(ERROR_CODE_SPECIAL, extra);
                                }
                                break;
                            }
                        // Reached either directly or by fall-through from the -10000 case when
                        // extra is above ERROR_CODE_SPECIAL. For example, (-10000, -5) is passed
                        // on unchanged as onError(-10000, -5).
                        default:
                            if (errorListener != null) {
                                errorListener.onError(what, extra);
                            }
                            break;
                    }
                    // The player always sees the error as handled; the boolean returned by
                    // onError is ignored.
                    return true;
                }
            });
            ijkVideoView.setOnInfoListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
                    if (infoListener != null) {
                        infoListener.onInfo(what, extra);
                    }
                    // As in onError, the return value of onInfo is ignored.
                    return true;
                }
            });
            ijkVideoView.setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            });
            ijkVideoView.setLogReportedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnLogReportedListener() {
                @Override
                public void onLogReported(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int prio, String tag) {
                    if (logReportedListener != null) {
                        logReportedListener.onLogReported(iMediaPlayer, prio, tag);
                    }
                }
            });
        }
        // The time is stamped after the child exists but before the type and path are set, and the
        // start-timer listener is told synchronously right after.
        startSetVideoUrlTime = System.currentTimeMillis();
        if (startTimerListener != null) {
            startTimerListener.onStartTimer();
        }
        // Translates this class's player types into the child's setPlayerType arguments. Any
        // unlisted value, including the initial 0, is treated the same as PLAYER_TYPE_SOFT_HARD.
        switch (playerType) {
            case PLAYER_TYPE_SOFT:
                ijkVideoView.setPlayerType(2, false);
                break;
            case PLAYER_TYPE_HARD:
                ijkVideoView.setPlayerType(1, true);
                break;
            case PLAYER_TYPE_SOFT_HARD:
                ijkVideoView.setPlayerType(2, true);
                break;
            default:
                ijkVideoView.setPlayerType(2, true);
                break;
        }
        // The path is set last, so the decoder choice above is already in place when the child
        // starts preparing.
        ijkVideoView.setVideoPath(videoPath);
    }

    private void releaseIjkPlayer() {
        if (ijkVideoView != null) {
            try {
                // Playback is stopped before the view is detached. If either step throws, the
                // reference is not cleared, and the next initIjkPlayer reuses this child.
                ijkVideoView.stopPlayback();
                removeView(ijkVideoView);
                ijkVideoView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 【准备完成监听器】接口
     */
    public interface PreparedListener {
        /**
         * 在[IMediaPlayer.OnPreparedListener]回调内被执行
         */
        void onPrepared();
    }

    /**
     * 【错误监听器】接口
     */
    public interface ErrorListener {
        /**
         * 在[IMediaPlayer.OnErrorListener]回调内被执行
         *
         * @param what  错误类型
         * @param extra 扩展码
         * @return
         */
        boolean onError(int what, int extra);
    }

    /**
     * 【信息监听器】接口
     */
    public interface InfoListener {
        /**
         * 在[IMediaPlayer.OnInfoListener]回调内被执行
         *
         * @param what  状态
         * @param extra 扩展码
         * @return 执行标记
         */
        boolean onInfo(int what, int extra);
    }

    /**
     * 【完成监听器】接口
     */
    public interface CompletionListener {
        /**
         * 在[IMediaPlayer.OnCompletionListener]回调内被执行
         */
        void onCompletion();
    }

    /**
     * 【IJK日志监听器】接口
     */
    public interface LogReportedListener {
        /**
         * 在[IMediaPlayer.OnLogReportedListener]回调内被执行
         *
         * @param iMediaPlayer 播放类
         * @param prio         优先级
         * @param tag          标签
         */
        void onLogReported(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int prio, String tag);
    }

    /**
     * Returns INVALID_TIME until a path has been set, or after resetPlayer. Release alone does not
     * clear it.
     */
    public long getStartSetVideoUrlTime() {
        return startSetVideoUrlTime;
    }

    public void resetStartSetVideoUrlTime() {
        startSetVideoUrlTime = INVALID_TIME;
    }

    /**
     * 【启动计时器】接口
     */
    public interface StartTimerListener {
        /**
         * 计时器
         */
        void onStartTimer();
    }

    /**
     * The listener is called from initIjkPlayer each time a new path is set, right after the start
     * time is stamped.
     */
    public void setOnStartTimerListener(StartTimerListener listener) {
        this.startTimerListener = listener;
    }


}
