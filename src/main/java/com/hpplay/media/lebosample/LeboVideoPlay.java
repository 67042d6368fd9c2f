/*
 * Plays a pushed video URL full screen, overlays scrolling comments (danmaku) on it, and reports
 * playback state to other components through broadcasts and shared preferences. onCreate first
 * checks the URL with WhiteList. A blocked URL gets only a notice view. An allowed one goes
 * through init, which builds the views, reads the intent extras, registers the control receiver
 * and starts the native view through AndroidPlayer_init. Control arrives as broadcasts handled by
 * processAction and danmuBroadcastReceiver, and player callbacks post to the handler's message
 * switch, which restarts, stops or ends playback. releaseResource is the shared teardown, guarded
 * by isRelease, and onPause, onStop, onDestroy and the completion and error paths all reach it.
 */
package com.hpplay.media.lebosample;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.BuildConfig;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.lelink.MyDataReported;
import com.hpplay.util.DownloadTaskBean;
import com.hpplay.util.MultiDownLoadTask;
import com.hpplay.util.PushReportUtil;
import com.hpplay.util.ResourceUtil;
import com.hpplay.util.SDKConst;
import com.hpplay.util.UIUtils;
import com.hpplay.util.WhiteList;
import com.hpplay.view.VideoLoadingView;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import lebotv.danmaku.ijk.media.player.IMediaPlayer;
import lebotv.danmaku.ijk.media.widget.MediaController;
import lebotv.danmaku.ijk.media.widget.VideoView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;
import android.os.SystemClock;
import java.util.TimerTask;

/**
 * 视频播放界面，包含原生播放器 LeboVideoView 和 IJK 播放器 VideoView 两个播放内核。
 */
public class LeboVideoPlay extends BaseLeboVideoPlayerActivity {

    private final String TAG = "LeboVideoPlay";
    /**
     * Both player views are created in initViewWithCode and stacked in rootView.
     * AndroidPlayer_init hides the ijk view and initIJKPlayer hides this one, so only one shows at
     * a time. releaseResource sets both fields to null, which is why every handler message and
     * broadcast branch checks them for null first.
     */
    LeboVideoView mVideoView = null;
    VideoView mIjkVideoView = null;
    /**
     * Guards registerReceivers and unRegisterReceivers. onResume calls registerReceivers again
     * after init has already registered, and unregistering a receiver that is not registered makes
     * Android throw IllegalArgumentException, so the flag keeps both calls balanced.
     */
    private boolean mIsRegister = false;
    /**
     * Same guard for danmuBroadcastReceiver, set by registbroadcast and cleared by
     * unregistbroadcast.
     */
    private boolean mIsDanmumRegister = false;
    private IntentFilter mFilter = null;
    /**
     * Receives the package-prefixed control actions added in registerReceivers and hands every
     * intent to processAction.
     */
    private PlaybackReceiver sReceiver = new PlaybackReceiver();
    private String mVideoPath = null;
    /**
     * Set when a player starts and in onResume, and cleared in releaseResource and onDestroy. The
     * status tick in PlaybackHandler reads it to tell "loading" from "stoped" when the view is
     * neither playing nor past position 0.
     */
    boolean isstart = false;
    private View mBufferingIndicator;
    /**
     * Process-wide PlaybackState singleton. The seek target, volume and current position are read
     * from it, and the status ticks write the position back into it in seconds.
     */
    PlaybackState mPlaybackValue;

    private AudioManager mAudioManager;

    /**
     * processAction compares incoming actions with the package name plus these two suffixes and
     * sets phoneIsLink to true or false.
     */
    private static final String PHONE_LINK_STATUS_CONNECT = "com.hpplay.happyplay.aw.DEVICE_NAME";
    private static final String PHONE_LINK_STATUS_DISCONNECT = "com.hpplay.happyplay.aw.DEVICE_ONDESTROY";

    /**
     * Codes 0 to 4 drive the native view and 5 to 9 the ijk view, and both handler and
     * PlaybackHandler switch on these same numbers, the latter as literals. CURRENT_STATUS and
     * IJK_CURRENT_STATUS belong to mPlaybackInfoHandler only.
     */
    private static final int GET_VALUE = 0;
    private static final int FINISH_VIDEOVIEW = 1;
    private static final int AIRPLAY_PLAY = 2;
    private static final int CONTINUE_PLAY = 3;
    private static final int DEL_STOP = 4;
    /**
     * Counts consecutive one-second ticks spent in the "loading" state in PlaybackHandler message
     * 0. AndroidPlayer_init resets it to 0 so a new start gets the full 30 ticks.
     */
    int loadingCount = 0;
    private static final int CURRENT_STATUS = 100;

    private static final int IJK_GET_VALUE = 5;
    private static final int IJK_FINISH_VIDEOVIEW = 6;
    private static final int IJK_AIRPLAY_PLAY = 7;
    private static final int IJK_CONTINUE_PLAY = 8;
    private static final int IJK_DEL_STOP = 9;
    private static final int IJK_CURRENT_STATUS = 101;

    private TextView ShowMsg, ShowIjk;
    boolean isPlaying = false;
    /**
     * Set by the PLAY_ERROR broadcast and cleared when either player reports prepared. The status
     * tick reads it once, writes the failure state and clears it again.
     */
    boolean PlayError = false;
    /**
     * The state string written to the "video_state" preference. The code uses "playplay",
     * "playing", "paused", "loading", "stoped", "ended" and "playfaile", and readers compare these
     * exact spellings, so they must not be corrected here alone.
     */
    String play_state = "";

    /**
     * Static, so its value outlives this activity instance within the process. init reads it to
     * decide whether to set up the danmaku view and its receiver, DANMU_SHOW sets it and
     * DANMU_HIDE clears it.
     */
    private static boolean USEDANMU = true;

    private String StrNote = "";
    String mType = "AIRPLAY";
    String mAppleSessionID = "";

    private Uri mUri = null;
    /**
     * VideoSession singleton shared with other components. init stores the URI and session ID in
     * it, mPlaybackInfoHandler copies the position, duration and playing flag into it each second,
     * and releaseResource sets position and duration to -1.
     */
    VideoSession mVideoSession = VideoSession.getInstance();

    boolean isend = false;
    String starttime = "0";
    Context mContext = null;
    String mmType = "";
    boolean phoneIsLink = false;
    /**
     * When true, addDanmakuLive passes null to preventOverlapping. When false, it passes a map
     * enabling overlap prevention for scrolling and top-fixed danmaku. DANMU_OVERTEXT sets it.
     */
    boolean bOverText = true;
    String tmpDanmuKu = "";
    /**
     * Scroll speed factor. initdanmaku applies 1.2, and DANMU_SPEED replaces it with the extra
     * divided by 10. The new value takes effect at the next addDanmakuLive, which writes it into
     * the shared context.
     */
    float speed = (float) 1.2;
    /**
     * Passed to alignBottom on each addDanmakuLive, and set by DANMU_ISBOTTOM.
     */
    boolean bBottom = false;

    /**
     * Makes releaseResource send its "stopped" status intent at most once per init. init resets it
     * to false.
     */
    private boolean bstoped = false;
    boolean mbOnComplete = false;
    /**
     * Set at the end of init and again in the native prepared listener. The download listener uses
     * it to choose between finishing the activity and starting the native player.
     */
    boolean isPrepared = false;
    /**
     * Set only by the two prepared listeners and cleared by stopplay, ijkplayer_stop and onResume.
     * Restart messages do nothing without it, and dispatchKeyEvent swallows every key while it is
     * false.
     */
    boolean misPrepared = false;
    /**
     * mContinueNum and mPlayNum are the counters for the restart messages in both handlers.
     * onResume zeroes both.
     */
    int mContinueNum = 0;
    int mPlayNum = 0;
    /**
     * Restart messages return early unless this is set. Stop requests, errors and ijk completion
     * clear it, and handler message 4 in PlaybackHandler ignores a stop while it is set.
     */
    boolean miscontinuePlay = false;
    /**
     * Dialog shown while player libraries download. While it shows, dispatchKeyEvent consumes
     * every key.
     */
    Dialog mMultiDialog = null;
    /**
     * Number of library files queued by the current initIJKSosWithUI call, 0 to 2. It is the
     * denominator in the "code/count" progress text.
     */
    int mTaskCount = 0;
    private long lastBackTime = -1;

    /**
     * 播放失败视频错误次数
     */
    int PlayErrorNum = 0;
    /**
     * 设置是否允许播放视频中出现错误
     */
    int isPlayType = 3;
    /**
     * True only when the URL passed WhiteList. releaseResource does its full teardown, and
     * dispatchKeyEvent its key handling, only when it is true.
     */
    private boolean isWhiteList = false;
    /**
     * Records which view is active. An RTMP_STOP broadcast uses it to choose between DEL_STOP for
     * the native view and IJK_DEL_STOP for the ijk view.
     */
    private Boolean IsLeboPlayer = false;
    private MediaController mIjkMediaController;
    LeboMediaController mMediaController;
    /**
     * Set when the ijk view completes and cleared by AndroidPlayer_init. Restart messages return
     * early while it is set, so a finished video is not started again.
     */
    boolean misEnd = false;
    /**
     * Position seen by the previous status tick. The tick compares it with the new position to
     * detect a stall, and DANMU_RESUME compares it with PlaybackState before re-seeking the
     * danmaku.
     */
    long mPreCurrentDuration = 0;
    PushReportUtil mPushReportUtil;
    private String mExtraValue;
    /**
     * Default shared preferences where video_duration, video_position and video_state are written
     * for other components to read.
     */
    SharedPreferences prefMgr;
    /**
     * Bright-screen wake lock acquired in onCreate only for the pptv and pptvbox channels, and
     * released in releaseResource.
     */
    PowerManager.WakeLock wl;
    /**
     * Full wake lock acquired on every onResume and released in onPause if still held, so it
     * covers only the foreground period.
     */
    private PowerManager.WakeLock mResumeWakeLock;

    @Override
    protected void onCreate(Bundle bundle) {
        // mContext keeps the application context so later reports do not hold on to the activity
        // through it.
        super.onCreate(bundle);
        mContext = getApplicationContext();
        prefMgr = PreferenceManager.getDefaultSharedPreferences(this);
        mPlaybackValue = PlaybackState.getInstance();
        // The screen width is read before any UIUtils.getRelativeWidth call, so relative sizes
        // below scale against this screen.
        UIUtils.getScreenWidth(this);
        // All views, including the notice for blocked URLs, are added to this black full-screen
        // FrameLayout, which replaces any XML layout.
        rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams rootLayoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootLayoutParam);
        setContentView(rootView);
        // getStringExtra returns null when "playurl" is absent, and trim then throws
        // NullPointerException before any view is shown, so callers must always supply the URL.
        mVideoPath = getIntent().getStringExtra("playurl").trim();
        if (!WhiteList.isWhiteList(mVideoPath)) {
            Log.e(TAG, "******WhiteList no");
            // 不在白名单内的视频只显示提示文字
            ShowMsg = new TextView(this);
            ShowMsg.setTextColor(Color.WHITE);
            ShowMsg.setGravity(Gravity.CENTER);
            ShowMsg.setBackgroundColor(Color.parseColor("#4C8DE1"));
            ShowMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(40));
            ShowMsg.setText("\u5c0a\u656c\u7684\u7528\u6237\uff0c\u8be5\u89c6\u9891\u5185\u5bb9\u7531\u4e8e\u672a\u7ecf\u8fc7\u5ba1\u6838\uff0c\u6682\u65f6\u65e0\u6cd5\u5728\u7535\u89c6\u4e0a\u64ad\u653e");
            rootView.addView(ShowMsg);
            ShowMsg.setVisibility(View.VISIBLE);
            isWhiteList = false;
        } else {
            Log.e(TAG, "******WhiteList");
            isWhiteList = true;
            if ("mi".equals("douyu")) {
            }
            LeLog.d(TAG, "PushReportUtilvideo class = " + getClass().getSimpleName());
            // Asks the mirroring side to stop before video playback takes over the screen.
            sendBroadcast(new Intent("com.hpplaysdk.happyplay.MIRROR_STOP"));
            // getMetaDataValue returns "allcast" when the key is missing, so channel is never null
            // here. Both branches add the same window flags, and only pptv and pptvbox also take a
            // bright wake lock that turns the screen on.
            String channel = getMetaDataValue("InstallChannel", "sdk");
            if (!channel.equals("pptv") && !channel.equals("pptvbox")) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PowerManager pm = (PowerManager) getApplicationContext()
                        .getSystemService(Context.POWER_SERVICE);
                // ON_AFTER_RELEASE keeps the screen lit for a moment after releaseResource
                // releases this lock, and ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire
                // time.
                wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "bright");
                wl.acquire();
            }
            init();
        }
    }

    /**
     * 读取 AndroidManifest 中的 meta-data，读取失败时返回 "allcast"
     */
    private String getMetaDataValue(String name) {
        // The value is turned into text with toString, so a numeric meta-data entry such as 5
        // comes back as "5". A missing key, missing metadata or an unknown package all yield
        // "allcast".
        Object value = null;
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LeLog.w(TAG, e);
            return "allcast";
        }
        return value == null ? "allcast" : value.toString();
    }

    /**
     * defValue is returned only when the one-argument lookup gives null.
     */
    private String getMetaDataValue(String name, String defValue) {
        String value = getMetaDataValue(name);
        return value != null ? value : defValue;
    }

    /**
     * 初始播放器
     */
    private void init() {
        // Views are built first because AndroidPlayer_init and initdanmaku use mVideoView and
        // mDanmakuView.
        initViewWithCode(rootView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoPath = getIntent().getStringExtra("playurl").trim();
        if (!TextUtils.isEmpty(mVideoPath)) {
            mVideoPath = mVideoPath.replaceAll(" ", "%20");
        }

        mUri = Uri.parse(mVideoPath);
        mVideoSession.mUri = mUri;
        // starttime is a fraction of the duration used by the start-seek messages. Without it the
        // player is not started and the activity finishes.
        starttime = getIntent().getStringExtra("starttime");
        mmType = getIntent().getStringExtra("mtype");
        mType = getIntent().getStringExtra("TYPE");
        mAppleSessionID = getIntent().getStringExtra("SESSIONID");
        mExtraValue = getIntent().getStringExtra("extraValue");
        mVideoSession.mCurrentSessionID = mAppleSessionID;
        // The reporting helper is built from the optional "extraValue" extra.
        mPushReportUtil = PushReportUtil.newInstance(mExtraValue);
        LeLog.i(TAG, "*****mVideoPath = " + mVideoPath + "******starttime="
                + starttime + "********");
        // 播放器启动后，发送连接状态广播
        getApplicationContext().sendBroadcast(new Intent(getApplicationContext().getPackageName()
                + "com.hpplay.happyplay.aw.VIDEO_LINK"));
        if (mVideoPath != null && starttime != null) {
            mAudioManager = (AudioManager) (getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE));

            mPlaybackValue.videoPath = mVideoPath;

            // The receiver is registered before playback starts, so stop, seek and pause
            // broadcasts sent during preparation are handled.
            registerReceivers();
            AndroidPlayer_init();
        } else {
            this.finish();
        }

        // The danmaku setup runs after the player branch, whichever way it went.
        if (USEDANMU) {
            initdanmaku();
        }

        // Resets the once-only stop flag and the error count, and marks init complete for the
        // download listener.
        bstoped = false;
        isPrepared = true;
        PlayErrorNum = 0;
    }

    /**
     * Builds the download dialog's content: a tip line, a progress bar below it, and two small
     * texts under the bar's left and right edges. The ids 10000 and 10001 exist only so the
     * RelativeLayout BELOW and ALIGN rules can refer to the views. The three fields set here are
     * the ones multiDownListener updates, so this must run before the download starts.
     */
    private void initDialogViewWithCode(Dialog dialog) {
        ViewGroup rootView = (ViewGroup) new RelativeLayout(this);
        rootView.setBackgroundColor(Color.WHITE);
        TextView mTipTxt = new TextView(this);
        mTipTxt.setId(10000);
        mTipTxt.setText(ResourceUtil.getString("donw_ijk_tip"));
        mTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTipTxt.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams tipTxtLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipTxtLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipTxtLayoutParam.topMargin = UIUtils.getRelativeWidth(40);
        rootView.addView(mTipTxt, tipTxtLayoutParam);
        mMultiProgressbar = new MProgressbar(this);
        mMultiProgressbar.setId(10001);
        // A maximum of 100 matches the whole-percent values that onMultiDown computes.
        mMultiProgressbar.setMaxValue(100);
        mMultiProgressbar.setProgressColor(0xff00ff00);
        mMultiProgressbar.setBackgroundColor(Color.parseColor("#80000000"));
        RelativeLayout.LayoutParams progressbarLayoutParam = new RelativeLayout.LayoutParams(
                UIUtils.getRelativeWidth(550),
                UIUtils.getRelativeWidth(10));
        int tmpWidth = UIUtils.getRelativeWidth(60);
        progressbarLayoutParam.rightMargin = tmpWidth;
        progressbarLayoutParam.leftMargin = tmpWidth;
        progressbarLayoutParam.topMargin = tmpWidth;
        progressbarLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressbarLayoutParam.addRule(RelativeLayout.BELOW, mTipTxt.getId());
        rootView.addView(mMultiProgressbar, progressbarLayoutParam);
        mMultiSizeTxt = new TextView(this);
        mMultiSizeTxt.setTextColor(Color.BLACK);
        mMultiSizeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams multiSizeTxtLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        multiSizeTxtLayoutParam.topMargin = UIUtils.getRelativeWidth(20);
        multiSizeTxtLayoutParam.bottomMargin = UIUtils.getRelativeWidth(60);

        multiSizeTxtLayoutParam.addRule(RelativeLayout.BELOW,
                mMultiProgressbar.getId());
        multiSizeTxtLayoutParam.addRule(RelativeLayout.ALIGN_LEFT,
                mMultiProgressbar.getId());
        rootView.addView(mMultiSizeTxt, multiSizeTxtLayoutParam);
        mMultiNumTxt = new TextView(this);
        mMultiNumTxt.setTextColor(Color.BLACK);
        mMultiNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams multiNumTxtLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        multiNumTxtLayoutParam.topMargin = UIUtils.getRelativeWidth(20);
        multiNumTxtLayoutParam.bottomMargin = UIUtils.getRelativeWidth(60);

        multiNumTxtLayoutParam.addRule(RelativeLayout.BELOW,
                mMultiProgressbar.getId());
        multiNumTxtLayoutParam.addRule(RelativeLayout.ALIGN_RIGHT,
                mMultiProgressbar.getId());
        rootView.addView(mMultiNumTxt, multiNumTxtLayoutParam);
        dialog.setContentView(rootView);
    }

    /**
     * Looks for two native player libraries in the app-private "download" directory, queues each
     * missing one on the shared downloader, and returns true only when a download was started. The
     * directory path is also published in BuildConfig.SO_ROOTPATH, where the libraries are
     * expected to be found.
     */
    private boolean initIJKSosWithUI() {
        boolean isDownloadFile = false;
        File file = getDir("download", Context.MODE_PRIVATE);
        BuildConfig.SO_ROOTPATH = file.getAbsolutePath();
        boolean flag = true;
        boolean playFlag = true;
        File lbffmpeg = new File(file.getAbsolutePath() + File.separator
                + "liblbffmpeg.so");
        File lbplayer = new File(file.getAbsolutePath() + File.separator
                + "liblbplayer.so");
        MultiDownLoadTask downloader = MultiDownLoadTask.getInstance();
        // The shared downloader is shut down and mTaskCount reset before queuing, so the count
        // reflects this call only.
        downloader.shutDown();
        mTaskCount = 0;
        if (!lbffmpeg.exists()) {
            // Task codes 1000 and 1001 identify the two files, and onDownloadStart shows them as
            // "code/count".
            downloader.addTask(new DownloadTaskBean(1000,
                    "http://downloads.example/test/ijk/liblbffmpeg.so", file.getAbsolutePath()
                            + File.separator + "liblbffmpeg.so"));
            mTaskCount++;
            flag = false;
            LeLog.i(TAG, "download libijkffmpeg.so   "
                    + file.getAbsolutePath() + File.separator
                    + "libijkffmpeg.so");
        }

        if (!lbplayer.exists()) {
            downloader.addTask(new DownloadTaskBean(1001,
                    "http://downloads.example/test/ijk/liblbplayer.so", file.getAbsolutePath() + File.separator
                    + "liblbplayer.so"));
            mTaskCount++;
            playFlag = false;
            LeLog.i(TAG, "download libijkplayer.so");
        }

        // The dialog and download start only when at least one file is missing.
        if (flag && playFlag) {
            LeLog.i(TAG, "download exist,no need");
        } else {
            if (!"mi".equals("douyu")) {
                mMultiDialog = new Dialog(this);
                mMultiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                initDialogViewWithCode(mMultiDialog);
                mMultiDialog.show();
                mMultiDialog.setCancelable(false);
                mMultiDialog.setCanceledOnTouchOutside(false);
            }
            // The listener is attached before startTask so the first progress report is not
            // missed.
            downloader.setMultiDownListener(multiDownListener);
            downloader.startTask();
            isDownloadFile = true;
        }
        return isDownloadFile;
    }

    MProgressbar mMultiProgressbar;
    TextView mMultiSizeTxt;
    TextView mMultiNumTxt;
    /**
     * Turns downloader reports into dialog updates. Progress updates the bar and percentage, the
     * end of all tasks closes the dialog and starts the native player, and an error either
     * finishes the activity or falls back to the native player.
     */
    MultiDownLoadTask.MultiDownListener multiDownListener = new MultiDownLoadTask.MultiDownListener() {
        // Keeps the latest bean for each task code. It is only ever written.
        Map<Integer, DownloadTaskBean> currentTasks = new HashMap<Integer, DownloadTaskBean>();

        // The download task reports one way; this listener's steps below are called from it.
        @Override
        public void onMultiDown(int taskCode, int taskCount, long currentSize, long totalSize, int taskStatus) {
            // Status 2 is an error, status 1 with no tasks left is the end, and status 0 with a
            // known size is progress. For example 3,000,000 of 12,000,000 bytes gives 100 ×
            // 3000000 / 12000000 = 25. The multiplication is done in long.
            if (taskStatus == 2) {
                onDownloadError(taskCode);
            } else if (taskStatus == 1 && taskCount == 0) {
                onDownloadEnd();
            } else if (taskStatus == 0 && totalSize > 0) {
                onDownloadProgress((int) (100 * currentSize / totalSize), 0);
            }
        }

        public void onDownloadStart() {

        }

        // j is always 0 from onMultiDown, so the shown value is the percentage, e.g. "25%".
        public void onDownloadProgress(int i, int j) {
            int max = i + j;
            mMultiProgressbar.setProgress(max);
            mMultiNumTxt.setText(max + "%");

        }

        // When isPrepared is already set, the playback is stopped and the activity finishes.
        // Otherwise the dialog is closed and the native player starts.
        public void onDownloadEnd() {
            if (isPrepared) {
                stopplay();
                finish();
            } else {
                // Returning when the dialog is already gone keeps a repeated end report from
                // starting the player twice.
                if (!mMultiDialog.isShowing()) {
                    return;
                }
                mMultiDialog.cancel();
                AndroidPlayer_init();
                SDKConst.hasVideoNeedPlay = false;

            }

        }

        // Shows the task code over the count, for example "1000/2".
        public void onDownloadStart(DownloadTaskBean taskinfo) {
            currentTasks.put(taskinfo.getTaskCode(), taskinfo);
            mMultiSizeTxt.setText(taskinfo.getTaskCode() + "/" + mTaskCount);

        }

        public void onDownloadProgress(DownloadTaskBean taskinfo) {
            currentTasks.put(taskinfo.getTaskCode(), taskinfo);
        }

        // Errors after the dialog has closed are ignored, and a pending play request is cleared
        // through SDKConst.hasVideoNeedPlay.
        public void onDownloadError(final int errorValue) {
            if (!mMultiDialog.isShowing()) {
                return;
            }
            if (isPrepared) {
                stopplay();
                finish();
            } else {
                AndroidPlayer_init();
                SDKConst.hasVideoNeedPlay = false;
                return;
            }

        }
    };
    private ViewGroup rootView;


    /**
     * Children added later draw on top, so the stack from bottom to top is: native view, ijk view,
     * danmaku layer, cover image, loading indicator, ijk label, logo. Comments therefore overlay
     * whichever video view is visible.
     */
    private void initViewWithCode(ViewGroup rootView) {
        UIUtils.getScreenWidth(this);
        mVideoView = new LeboVideoView(this);
        FrameLayout.LayoutParams videoLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoLayoutParam.gravity = Gravity.CENTER;
        rootView.addView(mVideoView, videoLayoutParam);

        mIjkVideoView = new VideoView(this);
        FrameLayout.LayoutParams ijkLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ijkLayoutParam.gravity = Gravity.CENTER;
        rootView.addView(mIjkVideoView, ijkLayoutParam);
        DanmakuView danmakuView = new DanmakuView(this);
        rootView.addView(danmakuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mDanmakuView = danmakuView;
        ImageView mCoverImg = new ImageView(this);
        rootView.addView(mCoverImg);
        LinearLayout loadingLayout = new LinearLayout(this);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams loadingLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        loadingLayoutParam.gravity = Gravity.CENTER;
        VideoLoadingView loadingView = new VideoLoadingView(this);
        loadingLayout.addView(loadingView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(loadingLayout, loadingLayoutParam);
        //添加加载动画布局
        mBufferingIndicator = loadingLayout;
        ShowIjk = new TextView(this);
        ShowIjk.setTextColor(Color.WHITE);
        ShowIjk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        if ("release".equals("debuge")) {
            ShowIjk.setText("IJKPlayer");
        }
        FrameLayout.LayoutParams ijklogoLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ijklogoLayoutParam.rightMargin = UIUtils.getRelativeWidth(20);
        ijklogoLayoutParam.gravity = Gravity.RIGHT | Gravity.TOP;
        rootView.addView(ShowIjk, ijklogoLayoutParam);
        // The logo view is kept so updateLogoPosition can move it when orientation changes.
        mVideoLogoView = UIUtils.addLogoViw(this, rootView);
    }

    private View mVideoLogoView;
    View xiaomiIJKView;
    Timer timer = new Timer();

    /**
     * Registers the danmaku receiver, then configures the shared DanmakuContext and prepares the
     * view with a parser built from the "comments.xml" asset. The context is the one
     * addDanmakuLive changes later.
     */
    private void initdanmaku() {
        registbroadcast();
        // maxLinesPair is kept in a field because addDanmakuLive reapplies it on every call and
        // DANMU_MAXLINES replaces it. Scrolling comments are capped at 10 lines.
        maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 10); // 滚动弹幕最大显示10行
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmaContext = DanmakuContext.create();

        // Stroke style width 3, duplicate merging off, the speed field as scroll factor, text
        // scale 1.2, and the spanned stuffer so image-and-text comments can be drawn.
        mDanmaContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(speed).setScaleTextSize((float) 1.2)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(null);

        if (mDanmakuView != null) {
            // A missing asset stream gives an empty parser instead of an exception.
            mParser = createParser(UIUtils.getFileInpustream(this,
                    "comments.xml"));
            // All four callbacks are empty.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                }
            });
            mDanmakuView
                    .setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

                        @Override
                        public void onDanmakuClick(BaseDanmaku latest) {
                            Log.e("TAG", "onDanmakuClick");
                        }

                        @Override
                        public boolean onDanmakuClick(IDanmakus danmakus) {
                            Log.e("TAG", "onDanmakuClick1");
                            return false;
                        }
                    });


            // prepare binds the parser and context to the view, and showFPS(false) and the drawing
            // cache apply to that session.
            mDanmakuView.prepare(mParser, mDanmaContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * 初始化弹幕数据来源，没有数据流时返回空的解析器
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        // With no stream, the parser returns an empty Danmakus set, so the view prepares with no
        // preloaded comments.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return new Danmakus();
                }
            };

        }

        ILoader loader = DanmakuLoaderFactory
                .create(DanmakuLoaderFactory.TAG_BILI);

        // Malformed data is only logged, and the parser is still built from whatever data source
        // the loader holds.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            LeLog.w(TAG, e);
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * 在弹幕库中添加一条弹幕
     *
     * @param danmakuflag 是否为直播弹幕
     * @param danmakuKu   用户传入的文本
     */
    final void addDanmaku(boolean danmakuflag, String danmakuKu) {

        // Builds one red scrolling comment timed 1200 ms after the view's current time. Its size
        // is 25 × (density − 0.6), e.g. density 2.0 gives 25 × 1.4 = 35.
        BaseDanmaku danmaku = mDanmaContext.mDanmakuFactory
                .createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        // Returns without adding when the factory gives no danmaku or the view has been released.
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        {
            danmaku.text = danmakuKu;
            danmaku.padding = 5;
            danmaku.priority = 0; // 可能会被各种过滤器过滤并隐藏显示
            danmaku.isLive = danmakuflag;
            danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
            danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
            danmaku.textColor = Color.RED;
            danmaku.textShadowColor = Color.WHITE; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
            danmaku.borderColor = Color.GREEN;
            mDanmakuView.addDanmaku(danmaku);
        }

    }

    /**
     * 在弹幕库中添加一条弹幕
     *
     * @param danmakuflag   是否为直播弹幕
     * @param danmakuKu     弹幕文本
     * @param showPriotity  权重
     * @param showType      1表示滚动 4底部 5顶部
     * @param textMargin    内边距
     * @param insertIndex   延后显示的时间ms
     * @param textSizeRatio 字体大小比例
     * @param textColor     字体颜色
     * @param shadowColor   字体阴影颜色
     * @param underlineC    字体下划线颜色
     * @param borderC       字体边框颜色
     * @param dTransparency 弹幕透明度(0~255)
     */
    final void addDanmakuLive(boolean danmakuflag, String danmakuKu,
                              byte showPriotity, int showType, int textMargin, int insertIndex,
                              int textSizeRatio, int textColor, int shadowColor, int underlineC,
                              int borderC, int dTransparency) {
        // showType goes straight to the factory, so an unknown type gives null and the call
        // returns. Size follows textSizeRatio × (density − 0.6): ratio 25 at density 1.5 gives
        // 22.5. The appearance time is current time + 1200 + insertIndex ms.
        BaseDanmaku danmaku = mDanmaContext.mDanmakuFactory
                .createDanmaku(showType);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = danmakuKu;
        danmaku.padding = textMargin;
        danmaku.priority = showPriotity; // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = danmakuflag;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200 + insertIndex);
        danmaku.textSize = textSizeRatio
                * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = textColor;
        danmaku.textShadowColor = shadowColor; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        // Transparency, overlap, alignment, speed and line limits are written into the shared
        // context, so each call changes them for all comments on screen, not only this one.
        mDanmaContext.getDisplayer().setTransparency(dTransparency);

        if (bOverText) {
            mDanmaContext.preventOverlapping(null);
        } else {
            HashMap overlappingEnablePair = new HashMap<Integer, Boolean>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
            mDanmaContext.preventOverlapping(overlappingEnablePair);
        }

        mDanmaContext.alignBottom(bBottom);

        mDanmaContext.setScrollSpeedFactor(speed * 1.0F); // 设置速度

        mDanmaContext.setMaximumLines(maxLinesPair);

        // An underline is set only for a non-zero colour, while the border colour is always
        // assigned, including 0.
        if (underlineC != 0) {
            danmaku.underlineColor = underlineC;
        }
        danmaku.borderColor = borderC;

        mDanmakuView.addDanmaku(danmaku);

    }

    /**
     * Prepends the "test.png" asset, bounded to 100 × 100 px, to the text, and uses priority 1.
     * Unlike the other two add methods, it does not check the factory result or the view for null.
     */
    final void addDanmaKuShowTextAndImage(boolean danmakuflag, String danmaKu,
                                          String fraction) {
        BaseDanmaku danmaku = mDanmaContext.mDanmakuFactory
                .createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        Bitmap bitmap = UIUtils.getImageFromAssetsFile(LeboVideoPlay.this,
                "test.png");

        Drawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, 100, 100);
        danmaku.text = createSpannable(drawable, danmaKu);
        danmaku.padding = 5;
        danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = danmakuflag;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.TRANSPARENT; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * 文本和图片混合
     */
    final SpannableStringBuilder createSpannable(Drawable drawable,
                                                 String srcText) {
        // The six-character placeholder is covered by the ImageSpan from index 0 to 6, and srcText
        // follows it. For "hi" the builder holds "bitmaphi", drawn as the image followed by "hi".
        String text = "bitmap";
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        int strokeWidth = 3;
        int strokeRadius = 5;
        int strokeColor = Color.parseColor("#cc3333");
        int fillColor = Color.parseColor("#cc3333");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(strokeRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);

        ImageSpan span = new ImageSpan(drawable);
        spannable.setSpan(span, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(srcText);
        return spannable;

    }
    /**
     * Both proxy hooks are empty, so no per-danmaku resources are prepared or released.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku,
                                   boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * Only finishes. Releasing then happens through onPause, onStop and onDestroy, which call
     * releaseResource.
     */
    protected void mystop() {
        this.finish();
    }

    /**
     * Has an empty body. DANMU_SHOW and DanmakuCallback.drawingFinished call it.
     */
    final void updateDanmaKu() {
    }

    /**
     * Orientation 1 moves the logo to the top-right corner and any other value to the top-left,
     * each with 30 relative-width margins. The package-prefixed "updatelogoposition" broadcast
     * triggers it.
     */
    final void updateLogoPosition() {
        if (null != mVideoLogoView) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoLogoView
                    .getLayoutParams();
            if (PlaybackState.getInstance().screenOrientation == 1) {
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.rightMargin = UIUtils.getRelativeWidth(30);
                lp.topMargin = UIUtils.getRelativeWidth(30);
            } else {
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.leftMargin = UIUtils.getRelativeWidth(30);
                lp.topMargin = UIUtils.getRelativeWidth(30);
            }
            mVideoLogoView.setLayoutParams(lp);

        }

    }
    /**
     * Each status message copies the PlaybackState position and duration and the isPlaying flag
     * into VideoSession, then posts itself again after 1 s. The loop runs until initIJKPlayer or
     * releaseResource removes the message. GET_VALUE does nothing here.
     */
    public Handler mPlaybackInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_VALUE:
                    break;
                case CURRENT_STATUS: {
                    // currentPosition is in seconds, because the GET_VALUE ticks divide the view's
                    // millisecond position by 1000.
                    mVideoSession.mCurrentPosition = (int) mPlaybackValue.currentPosition;
                    mVideoSession.mCurrentDuration = mPlaybackValue.playDuration;
                    mVideoSession.isPlaying = isPlaying;
                    LeLog.d(TAG, "current = " + mPlaybackValue.currentPosition + " Duration = "
                            + mPlaybackValue.playDuration);
                    mPlaybackInfoHandler.sendEmptyMessageDelayed(
                            CURRENT_STATUS, 1000);
                    break;
                }

                case IJK_CURRENT_STATUS: {
                    mVideoSession.mCurrentPosition = (int) mPlaybackValue.currentPosition;
                    mVideoSession.mCurrentDuration = mPlaybackValue.playDuration;
                    mVideoSession.isPlaying = isPlaying;
                    LeLog.d(TAG, "current = " + mPlaybackValue.currentPosition + " Duration = "
                            + mPlaybackValue.playDuration);
                    mPlaybackInfoHandler.sendEmptyMessageDelayed(
                            IJK_CURRENT_STATUS, 1000);
                    break;
                }
            }
        }
    };
    /**
     * Created on the main thread, so every case runs on the UI looper, as the view calls need.
     * Codes 0 to 4 act on the native view and 5 to 9 on the ijk view.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 播放失败
                case DEL_STOP: {
                    // Clears the continue flag so no restart follows, stops the native view, then
                    // goes through FINISH_VIDEOVIEW to releaseResource.
                    miscontinuePlay = false;
                    if (mVideoView != null) {
                        stopplay();
                    }
                    handler.sendEmptyMessageDelayed(FINISH_VIDEOVIEW, 0);
                    break;
                }
                case IJK_CONTINUE_PLAY: {
                    LeLog.d(TAG, "play_continue");
                    // Unlike CONTINUE_PLAY, the counter here is bumped only after the early
                    // return, so a rejected request is not counted.
                    if (!miscontinuePlay || misEnd) {
                        return;
                    }
                    // From 0 the counter becomes 1, which stops and starts the player and resets
                    // it. The else path runs only if the counter was already non-zero. It counts a
                    // failed attempt in mPlayNum, and the sixth one (mPlayNum > 5) gives up
                    // through IJK_DEL_STOP.
                    mContinueNum++;
                    if (mContinueNum == 1) {
                        ijkplayer_stop();
                        ijkplayer_start();
                        mContinueNum = 0;

                    } else {
                        mContinueNum = 0;
                        mPlayNum++;
                        if (mPlayNum > 5) {
                            handler.sendEmptyMessageDelayed(IJK_DEL_STOP, 0);
                            mPlayNum = 0;
                        } else {
                            handler.sendEmptyMessageDelayed(IJK_AIRPLAY_PLAY,
                                    0);
                        }

                    }
                    break;
                }
                case CONTINUE_PLAY: {
                    // The counter is bumped before the flag check, so even a rejected request
                    // advances it. The rest follows the same counting as IJK_CONTINUE_PLAY.
                    mContinueNum++;
                    LeLog.d(TAG, "play_continue");
                    if (!miscontinuePlay || misEnd) {
                        return;
                    }
                    if (mContinueNum == 1) {
                        stopplay();
                        startplay();
                        mContinueNum = 0;
                    } else {
                        mContinueNum = 0;
                        mPlayNum++;
                        if (mPlayNum > 5) {
                            handler.sendEmptyMessageDelayed(DEL_STOP, 0);
                            mPlayNum = 0;
                        } else {
                            handler.sendEmptyMessageDelayed(AIRPLAY_PLAY, 0);
                        }

                    }
                    break;
                }
                // 重新播放
                case AIRPLAY_PLAY: {
                    LeLog.i(TAG, "AIRPLAY_PLAY" + misPrepared);
                    // A restart is allowed only when prepared and not ended, so late requests
                    // after completion are dropped.
                    if (!misPrepared || misEnd) {
                        return;
                    }
                    if (mVideoView != null) {
                        stopplay();
                    }
                    startplay();

                    break;
                }
                // 关闭播放器
                case FINISH_VIDEOVIEW: {
                    // releaseResource runs at most once per resume cycle and finishes the activity
                    // when the URL was allowed.
                    releaseResource();
                    break;
                }
                case IJK_DEL_STOP: {
                    miscontinuePlay = false;
                    if (mIjkVideoView != null) {
                        ijkplayer_stop();
                    }
                    handler.sendEmptyMessageDelayed(FINISH_VIDEOVIEW, 0);
                    break;
                }
                case IJK_AIRPLAY_PLAY: {
                    LeLog.i(TAG, "AIRPLAY_PLAY" + misPrepared);
                    if (!misPrepared || misEnd) {

                        return;
                    }

                    // Stops the ijk view directly, not through ijkplayer_stop, so misPrepared is
                    // left unchanged.
                    if (mIjkVideoView != null) {
                        mIjkVideoView.stopPlayback();
                    }
                    ijkplayer_start();

                    break;
                }

                case IJK_GET_VALUE: {
                    if (mIjkVideoView != null) {
                        // The cast applies before the division, and integer division gives whole
                        // seconds, e.g. 65400 ms becomes 65.
                        mPlaybackValue.currentPosition = (int) mIjkVideoView
                                .getCurrentPosition() / 1000;
                        LeLog.d("LeboVideoPlay", "mCurrentPos="
                                + mPlaybackValue.currentPosition);
                        // The ijk label shows when no restart is under way and the position has
                        // not changed since the last tick, and hides otherwise.
                        if (!miscontinuePlay
                                && (Math.abs(mPlaybackValue.currentPosition
                                - mPlaybackValue.lastPosition) < 1)) {
                            ShowIjk.setVisibility(View.VISIBLE);
                        } else {
                            ShowIjk.setVisibility(View.GONE);
                        }
                        mPlaybackValue.lastPosition = (int) mPlaybackValue.currentPosition;

                    }

                    // The literal 5 is IJK_GET_VALUE, so this keeps the one-second ijk tick alive.
                    handler.sendEmptyMessageDelayed(5, 1000);

                    break;
                }
                case GET_VALUE: {
                    if (mVideoView != null) {
                        mPlaybackValue.currentPosition = (int) mVideoView
                                .getCurrentPosition() / 1000;
                        LeLog.d("LeboVideoPlay", "mCurrentPos="
                                + mPlaybackValue.currentPosition
                                + " *mPlaybackValue.lastPosition="
                                + mPlaybackValue.lastPosition);
                        mPlaybackValue.lastPosition = (int) mPlaybackValue.currentPosition;
                    }

                    // The literal 0 is GET_VALUE, the native equivalent of the ijk tick.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
            }
        }

    };

    /**
     * Used by the add methods for the display density. mDanmakuView becomes null after
     * releaseResource, and the add methods return early then.
     */
    private BaseDanmakuParser mParser;
    IDanmakuView mDanmakuView;
    private DanmakuContext mDanmaContext;

    /**
     * Raw map of danmaku type to line cap, shared by initdanmaku, addDanmakuLive and
     * DANMU_MAXLINES.
     */
    HashMap maxLinesPair;

    /**
     * 注册弹幕相关广播
     */
    private void registbroadcast() {

        // The danmaku actions are plain strings, not package-prefixed. Only the logo update is
        // prefixed. The flag prevents registering the same receiver twice.
        if (mIsDanmumRegister == false) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_HIDE");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_SHOW");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_PAUSE");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_RESUME");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_SENDTEXT");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_SPEED");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_MAXLINES");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_ISBOTTOM");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_SENDPIC_TEXT");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_SENDTIMER");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_SENDTEXTLIVE");
            intentFilter.addAction("com.hpplay.happyplay.aw.DANMU_OVERTEXT");
            intentFilter.addAction(getPackageName() + "updatelogoposition");
            registerReceiver(danmuBroadcastReceiver, intentFilter);
            mIsDanmumRegister = true;
        }
    }

    /**
     * Every action is the package name plus a suffix. Spellings such as "RTMP_PASUE" and
     * "STOP_VDIEOVIEW" must match the senders exactly. From API 33 the receiver is registered with
     * RECEIVER_NOT_EXPORTED, so it is not exported to other apps.
     */
    private void registerReceivers() {
        if (mIsRegister == false) {
            mFilter = new IntentFilter();

            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_PLAY");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_STOP");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_PASUE");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_VOLUME");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_SEEK");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_SEEK_TO");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.STOP_VDIEOVIEW");

            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.PLAY_ERROR");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START");
            mFilter.addAction(getApplicationContext().getPackageName()
                    + PHONE_LINK_STATUS_DISCONNECT);
            mFilter.addAction(getApplicationContext().getPackageName()
                    + PHONE_LINK_STATUS_CONNECT);

            mFilter.addAction(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_AUDIO_START");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(sReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sReceiver, mFilter);
            }

            mIsRegister = true;
        }
    }

    /**
     * Switches playback to the ijk view. It hides and stops the native view, removes the native
     * status messages, then wires the ijk view the same way AndroidPlayer_init wires the native
     * one and starts both ijk status loops.
     */
    public void initIJKPlayer() {
        LeLog.i(TAG, "ijkplayer_init");
        IsLeboPlayer = false;
        if (mVideoView != null) {
            if (mVideoView.getVisibility() == View.VISIBLE) {
                mVideoView.setVisibility(View.GONE);
            }
            mVideoView.stopPlayback();
        }

        while (handler.hasMessages(GET_VALUE)) {
            handler.removeMessages(GET_VALUE);
        }
        while (mPlaybackInfoHandler.hasMessages(CURRENT_STATUS)) {
            mPlaybackInfoHandler.removeMessages(CURRENT_STATUS);
        }
        mIjkMediaController = new MediaController(this);
        mIjkVideoView.setVisibility(View.VISIBLE);
        // The "game1" type plays without an on-screen controller, while null or any other type
        // gets one.
        if (mmType != null) {
            if (!mmType.equals("game1")) {
                mIjkVideoView.setMediaController(mIjkMediaController);
            }
        } else {
            mIjkVideoView.setMediaController(mIjkMediaController);
        }

        mIjkVideoView.setMediaBufferingIndicator(mBufferingIndicator);
        mIjkVideoView.setVideoPath(mVideoPath);
        mIjkVideoView.setOnCompletionListener(mijkCompletionListener);
        mIjkVideoView.setOnErrorListener(mijkErrorListener);
        mIjkVideoView.setOnPreparedListener(mijkPreparedListener);
        mIjkVideoView.setActionPauseListener(mijkListener);
        mIjkVideoView.requestFocus();
        mIjkVideoView.start();
        // The current position becomes the baseline for the next tick's stall comparison.
        mPlaybackValue.lastPosition = mPlaybackValue.currentPosition;
        isstart = true;

        handler.sendEmptyMessageDelayed(IJK_GET_VALUE, 1000);
        mPlaybackInfoHandler.sendEmptyMessage(IJK_CURRENT_STATUS);

    }

    private void unRegisterReceivers() {
        if (mIsRegister == true) {
            // The flag is cleared before unregistering, so this branch is not entered twice.
            mIsRegister = false;
            unregisterReceiver(sReceiver);
        }
    }

    private void unregistbroadcast() {
        if (mIsDanmumRegister == true) {
            unregisterReceiver(danmuBroadcastReceiver);
            mIsDanmumRegister = false;
        }
    }

    /**
     * Set when releaseResource's body runs, and reset in onResume, so each pause or stop after a
     * resume releases once.
     */
    private boolean isRelease = false;
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            LeLog.i(TAG, "oncompletion");
            LeLog.i(TAG, "onCompletion");
            // CompletionListener is notified first. releaseResource then finishes and, for an
            // allowed URL, sets mVideoView to null, so the following stopplay only clears
            // misPrepared.
            new CompletionListener(LeboVideoPlay.this).onCompletion(mp);
            releaseResource();
            stopplay();
            finish();

        }
    };
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LeLog.i(TAG, "ErrorListener");
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    LeLog.i(TAG, "-22.003 MEDIA_ERROR_NEEDR_KEYS");
                    break;
                default:
                    break;
            }
            // Returning true tells the MediaPlayer the error was handled, so it does not also call
            // the completion listener. Teardown is posted instead of run inline.
            mp.stop();
            handler.sendEmptyMessageDelayed(FINISH_VIDEOVIEW, 0);
            return true;
        }
    };

    private LeboVideoView.ActionPauseListener mListener = new LeboVideoView.ActionPauseListener() {
        @Override
        public void onPauseOK(Boolean paused) {
            // isPlaying is cleared before pausing, and the pause is skipped when the view cannot
            // pause.
            isPlaying = false;
            if (mVideoView != null && mVideoView.canPause()) {
                mVideoView.pause();

            }

            LeLog.i(TAG, "controller ***onPause**");
        }
    };
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            LeLog.i(TAG, "**************onPrepared***************");
            PlayError = false;
            isPlaying = true;
            misPrepared = true;
            // With report flag 50 set, "play_play" is reported with the current position in
            // seconds as text.
            if (PlaybackState.getInstance().hasFlag(50)) {
                int cur = (int) mPlaybackValue.currentPosition;
                String extraInfo = PlaybackState.getInstance().reportExtra;
                String reportId = PlaybackState.getInstance().reportId;
                MyDataReported.getInstance().report(
                        mContext,
                        reportId,
                        "play_play",
                        "",
                        extraInfo,
                        "" + cur);
            }
            play_state = "playplay";
            SharedPreferences.Editor editor = prefMgr.edit();

            editor.putString("video_state", play_state);
            // Editor.clear after commit only marks this editor. It is not committed again, so the
            // stored values stay. The same pattern follows every commit in this file.
            editor.commit();
            editor.clear();
            LeLog.i(TAG, "mPreparedListener ***mplayDuration**"
                    + mPlaybackValue.playDuration);

            // Starts the native one-second status tick. Preparation also resets the error count
            // and marks isPrepared.
            handler.sendEmptyMessageDelayed(GET_VALUE, 1000);
            isPrepared = true;
            PlayErrorNum = 0;
        }
    };

    private IMediaPlayer.OnCompletionListener mijkCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            LeLog.i(TAG, "oncompletion");
            // misEnd blocks later restart messages, and clearing miscontinuePlay stops the counted
            // restart.
            misEnd = true;
            miscontinuePlay = false;

            mp.stop();

            releaseResource();

        }
    };
    private IMediaPlayer.OnErrorListener mijkErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Clearing the continue flag first keeps a queued restart from racing the teardown
            // posted below.
            miscontinuePlay = false;
            LeLog.i(TAG, "ErrorListener");

            switch (what) {
                case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                    LeLog.i(TAG, "-22.003 MEDIA_ERROR_NEEDR_KEYS");
                    break;
                default:
                    break;
            }
            mp.stop();

            handler.sendEmptyMessageDelayed(FINISH_VIDEOVIEW, 0);
            return true;
        }
    };

    private VideoView.ActionPauseListener mijkListener = new VideoView.ActionPauseListener() {
        @Override
        public void onPause(int getLastMSG) {
            isPlaying = false;
            if (mIjkVideoView != null && mIjkVideoView.canPause()) {
                mIjkVideoView.pause();

            }

            LeLog.i(TAG, "controller ***onPause**");
        }

    };

    private IMediaPlayer.OnPreparedListener mijkPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // Sets the same flags and preference as the native prepared listener, but sends no report
        // and does not set isPrepared or reset PlayErrorNum.
        public void onPrepared(IMediaPlayer mp) {
            LeLog.i(TAG, "**************mijkPreparedListener onPrepared***************");
            PlayError = false;
            isPlaying = true;
            misPrepared = true;
            play_state = "playplay";
            SharedPreferences.Editor editor = prefMgr.edit();

            editor.putString("video_state", play_state);
            editor.commit();
            editor.clear();
            LeLog.i(TAG, "mPreparedListener ***mplayDuration**"
                    + mPlaybackValue.playDuration);

            handler.sendEmptyMessageDelayed(IJK_GET_VALUE, 1000);

        }
    };

    /**
     * Starts the native view. It resets misEnd, marks the native view active, hides the ijk view,
     * attaches the controller unless the type is "game1", wires the four listeners and starts. It
     * then begins the GET_VALUE tick and the CURRENT_STATUS loop. init and the download listener
     * call it.
     */
    public void AndroidPlayer_init() {
        misEnd = false;
        IsLeboPlayer = true;
        if (mIjkVideoView != null
                && mIjkVideoView.getVisibility() == View.VISIBLE) {
            mIjkVideoView.setVisibility(View.GONE);
        }

        mMediaController = new LeboMediaController(this);

        if (mmType != null) {
            if (!mmType.equals("game1")) {
                mVideoView.setMediaController(mMediaController);
            }
        } else

        {
            mVideoView.setMediaController(mMediaController);
        }

        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.setOnCompletionListener(mCompletionListener);
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mVideoView.setActionPauseListener(mListener);
        mVideoView.requestFocus();
        mVideoView.start();

        mPlaybackValue.lastPosition = mPlaybackValue.currentPosition;
        isstart = true;
        // A fresh start gets the full loading timeout in the status tick.
        loadingCount = 0;
        handler.sendEmptyMessageDelayed(GET_VALUE, 1000);

        mPlaybackInfoHandler.sendEmptyMessage(CURRENT_STATUS);

    }

    BroadcastReceiver danmuBroadcastReceiver = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra keys are the package name with a suffix, e.g. "<package>DANMUTEXT". The
            // logo action is handled before the null check on the view, so it still works after
            // the danmaku layer is released.
            String action = intent.getAction();
            if (action != null) {
                final String PACK_NAME = getPackageName();
                String EXTRA_DANMUCOUNT = PACK_NAME + "DANMUCOUNT";
                String EXTRA_DANMUTEXT = PACK_NAME + "DANMUTEXT";
                String EXTRA_DANMUPRO = PACK_NAME + "DANMUPRO";
                String EXTRA_DANMUTYPE = PACK_NAME + "DANMUTYPE";
                String EXTRA_DANMUMARGIN = PACK_NAME + "DANMUMARGIN";
                String EXTRA_DANMUINTERVAL = PACK_NAME + "DANMUINTERVAL";
                String EXTRA_DANMUSIZE = PACK_NAME + "DANMUSIZE";

                String EXTRA_DANMUBORDERCOLOR = PACK_NAME
                        + "DANMUBORDERCOLOR";
                String EXTRA_DANMUSHADDCOLOR = PACK_NAME + "DANMUSHADDCOLOR";
                String EXTRA_DANMUUNDERLINECOLOR = PACK_NAME
                        + "DANMUUNDERLINECOLOR";
                String EXTRA_DANMUTEXTCOLOR = PACK_NAME + "DANMUTEXTCOLOR";
                String EXTRA_DANMUTRANSPARENCY = PACK_NAME
                        + "DANMUTRANSPARENCY";

                if ((PACK_NAME + "updatelogoposition").equals(action)) {
                    updateLogoPosition();
                    return;
                }
                if (mDanmakuView == null) {
                    return;
                }
                if ("com.hpplay.happyplay.aw.DANMU_SHOW".equals(action)) {
                    // Hiding before showing forces a refresh when the layer is already visible.
                    if (mDanmakuView.isShown()) {
                        mDanmakuView.hide();
                    }
                    mDanmakuView.show();
                    updateDanmaKu();
                    USEDANMU = true;
                } else if ("com.hpplay.happyplay.aw.DANMU_HIDE".equals(action)) {
                    USEDANMU = false;
                    if (mDanmakuView.isShown()) {
                        mDanmakuView.hide();
                    }
                } else if ("com.hpplay.happyplay.aw.DANMU_PAUSE".equals(action)) {
                    mDanmakuView.pause();
                } else if ("com.hpplay.happyplay.aw.DANMU_RESUME".equals(action)) {
                    // After resuming, the danmaku clock moves to the video position when it
                    // changed, e.g. 42 s becomes seekTo(42000).
                    if (mDanmakuView.isPaused()) {
                        mDanmakuView.resume();
                    }
                    if (mPreCurrentDuration != mPlaybackValue.currentPosition) {
                        mDanmakuView.seekTo((long) (mPlaybackValue.currentPosition * 1000));
                    }
                } else if ("com.hpplay.happyplay.aw.DANMU_SENDTEXT".equals(action)) {
                    String danmuText = intent.getStringExtra(EXTRA_DANMUTEXT);
                    // Defaults: size 25, live true, priority 0, top-fixed type, margin 5 and delay
                    // 0. Colours are fixed, opacity is 255 and the border colour is 0.
                    int size = intent.getIntExtra(EXTRA_DANMUSIZE, 25);
                    boolean danmukuCount = intent.getBooleanExtra(
                            EXTRA_DANMUCOUNT, true);
                    Byte danmuUserId = intent.getByteExtra(EXTRA_DANMUPRO,
                            (byte) 0);
                    int danmuType = intent.getIntExtra(EXTRA_DANMUTYPE,
                            BaseDanmaku.TYPE_FIX_TOP);
                    int danmuMargin = intent.getIntExtra(EXTRA_DANMUMARGIN, 5);
                    int danmuIndex = intent.getIntExtra(EXTRA_DANMUINTERVAL, 0);

                    // Null or empty text is ignored.
                    if (!"".equals(danmuText) && danmuText != null) {
                        addDanmakuLive(danmukuCount, danmuText,
                                danmuUserId, danmuType, danmuMargin, danmuIndex,
                                size, 0xFFF00000, 0xFFFF0000, 0xFF0000FF,
                                0x00000000, 255);

                    }

                } else if ("com.hpplay.happyplay.aw.DANMU_SPEED".equals(action)) {
                    int speedInt = intent.getIntExtra("speed", 4);
                    float speedFloat;
                    // The integer extra is tenths, so 15 becomes 1.5 and the default 4 becomes
                    // 0.4. It applies at the next addDanmakuLive.
                    speedFloat = (float) (speedInt) / 10;
                    speed = speedFloat;

                } else if ("com.hpplay.happyplay.aw.DANMU_ISBOTTOM".equals(action)) {
                    boolean isBottom = intent.getBooleanExtra("isbottom", true);
                    bBottom = isBottom; // bBottom = true：弹幕底部对齐；bBottom = false：弹幕顶部对齐
                } else if ("com.hpplay.happyplay.aw.DANMU_MAXLINES".equals(action)) {
                    int maxOverLineNum = intent.getIntExtra(
                            "maxOverLimitNumOnLine", 8);
                    // Replaces the whole map, so only scrolling comments keep a cap. The default
                    // cap is 8.
                    maxLinesPair = new HashMap();
                    maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL,
                            maxOverLineNum);
                } else if ("com.hpplay.happyplay.aw.DANMU_OVERTEXT".equals(action)) {
                    bOverText = intent
                            .getBooleanExtra("isoverlimitflag", true);
                } else if ("com.hpplay.happyplay.aw.DANMU_SENDPIC_TEXT".equals(action)) {
                    // 图文混排弹幕不处理
                } else if ("com.hpplay.happyplay.aw.DANMU_SENDTIMER".equals(action)) {
                    String danmuText = intent.getStringExtra(EXTRA_DANMUTEXT);
                    int size = intent.getIntExtra(EXTRA_DANMUSIZE, 25);
                    boolean danmukuCount = intent.getBooleanExtra(
                            EXTRA_DANMUCOUNT, true);

                    int danmuType = intent.getIntExtra(EXTRA_DANMUTYPE,
                            BaseDanmaku.TYPE_FIX_TOP);
                    int danmuMargin = intent.getIntExtra(EXTRA_DANMUMARGIN, 5);
                    int danmuIndex = intent.getIntExtra(EXTRA_DANMUINTERVAL, 0);
                    int nBorderColor = intent.getIntExtra(
                            EXTRA_DANMUBORDERCOLOR, 0x00000000);
                    int nShadowColor = intent.getIntExtra(
                            EXTRA_DANMUSHADDCOLOR, 0x00000000);
                    int nUnderlineColor = intent.getIntExtra(
                            EXTRA_DANMUUNDERLINECOLOR, 0x00000000);
                    int nTextColor = intent.getIntExtra(EXTRA_DANMUTEXTCOLOR,
                            0xff000000);
                    int dTransparency = intent.getIntExtra(
                            EXTRA_DANMUTRANSPARENCY, 255);
                    if (!"".equals(danmuText) && danmuText != null) {
                        // Priority is fixed at 5 and colours come from the extras. The default
                        // text colour is opaque black, other colours default to 0, and an
                        // underline colour of 0 is skipped in addDanmakuLive.
                        addDanmakuLive(danmukuCount, danmuText, (byte) 5, danmuType,
                                danmuMargin, danmuIndex, size, nTextColor,
                                nShadowColor, nUnderlineColor, nBorderColor,
                                dTransparency);

                    }

                } else if ("com.hpplay.happyplay.aw.DANMU_SENDTEXTLIVE".equals(action)) {
                    // The live flag is only logged.
                    boolean isLiveDanmu = intent.getBooleanExtra(
                            "isLiveDanmu", true);
                    Log.d(TAG, "direDanmuFlag = " + isLiveDanmu);
                }

            }

        }

    };

    /**
     * 接收播放控制广播
     */
    private class PlaybackReceiver extends BroadcastReceiver {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {

            processAction(intent);

        }
    }

    /**
     * Each action is matched by exact string equality with the package name plus a suffix.
     * Unmatched actions fall through with no effect.
     */
    final void processAction(Intent intent) {
        if (intent.getAction() != null) {
            String action = intent.getAction();
            LeLog.d(TAG, action);
            if (action.equals(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_PLAY")) {

                // Both views exist until releaseResource, so start and pause are called on the
                // hidden one as well.
                if (mVideoView != null) {
                    mVideoView.start();
                }
                if (mIjkVideoView != null) {
                    mIjkVideoView.start();
                }

            } else if (action
                    .equals(getApplicationContext().getPackageName()
                            + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START")) {
                // Announces VIDEO_STOP before finishing, so listeners learn that video yields to
                // mirroring or audio.
                getApplicationContext().sendBroadcast(
                        new Intent(getApplicationContext().getPackageName()
                                + "com.hpplay.happyplay.aw.VIDEO_STOP"));
                mystop();
            } else if (action
                    .equals(getApplicationContext().getPackageName()
                            + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_AUDIO_START")) {
                getApplicationContext().sendBroadcast(
                        new Intent(getApplicationContext().getPackageName()
                                + "com.hpplay.happyplay.aw.VIDEO_STOP"));
                mystop();
            } else if (action
                    .equals(getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP")) {
                // A blocked URL has no player, so it just finishes. Otherwise the stop message
                // matching the active view is posted.
                if (!isWhiteList) {
                    mystop();
                } else {
                    miscontinuePlay = false;
                    if (IsLeboPlayer) {
                        if (mVideoView != null) {
                            handler.sendEmptyMessage(DEL_STOP);
                        }
                    } else {
                        if (mIjkVideoView != null) {
                            handler.sendEmptyMessage(IJK_DEL_STOP);
                        }
                    }
                }
            } else if (action.equals(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_PASUE")) {
                if (mVideoView != null) {
                    mVideoView.pause();
                }
                if (mIjkVideoView != null) {
                    mIjkVideoView.pause();
                }
            } else if (action.equals(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_SEEK")) {
                LeLog.i(TAG, "***************mplayDuration="
                        + mPlaybackValue.playDuration + ",mPlaybackValue.mSeek="
                        + mPlaybackValue.seekPosition);
                // Acts only when playDuration is at least 5. seekPosition is in seconds, so 90
                // seeks to 90000 ms, while 0 or 1 seeks to 1000 ms because 1000 > 1000 is false.
                if (mVideoView != null && mPlaybackValue.playDuration >= 5) {

                    if (mPlaybackValue.seekPosition * 1000 > 1000) {
                        mVideoView.seekTo(mPlaybackValue.seekPosition * 1000);
                    } else {
                        mVideoView.seekTo(1000);
                    }

                }

                if (mIjkVideoView != null && mPlaybackValue.playDuration >= 5) {
                    if (mPlaybackValue.seekPosition * 1000 > 1000) {
                        mIjkVideoView.seekTo(mPlaybackValue.seekPosition * 1000);
                    } else {
                        mIjkVideoView.seekTo(1000);
                    }

                }
            } else if (action.equals(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_SEEK_TO")) {
                if (mVideoView != null) {

                    // Missing extras return from the whole method, which also skips the ijk branch
                    // below.
                    Bundle extras = intent.getExtras();
                    if (extras == null) {
                        return;
                    }
                    int seek_num = extras.getInt("seekTo", 0);

                    LeLog.d(TAG, "seekto = " + seek_num);

                    // seekTo is already milliseconds. Values of 10 or less are raised to 1000.
                    if (seek_num > 10) {
                        mVideoView.seekTo(seek_num);
                    } else {
                        mVideoView.seekTo(1000);
                    }

                }

                if (mIjkVideoView != null) {

                    Bundle extras = intent.getExtras();

                    if (extras != null) {
                        int seek_num = extras.getInt("seekTo", 0);
                        LeLog.d(TAG, "seekto = " + seek_num);

                        if (seek_num > 10) {

                            mIjkVideoView.seekTo(seek_num);
                        } else {

                            mIjkVideoView.seekTo(1000);
                        }

                    }

                }
            } else if (action.equals(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.RTMP_VOLUME")) {
                if (mVideoView != null || mIjkVideoView != null) {
                    try {
                        mAudioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        mAudioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        int value = mPlaybackValue.volume;

                        // Sets the music stream to PlaybackState.volume with flags 0, so no volume
                        // UI appears. Failures are logged.
                        mAudioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, value, 0);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }

                }
            } else if (action.equals(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.STOP_VDIEOVIEW")) {
                // 不做处理
            }
            else if (action.equals(getApplicationContext().getPackageName()
                    + "com.hpplay.happyplay.aw.PLAY_ERROR")) {
                // PlayError is read by the next status tick, and the zeros and "playfaile" are
                // written at once for readers of the preferences.
                PlayError = true;
                play_state = "playfaile";
                SharedPreferences.Editor editor = prefMgr.edit();
                editor.putInt("video_duration", 0);
                editor.putInt("video_position", 0);
                editor.putString("video_state", play_state);
                editor.commit();
                editor.clear();

            } else if (action.equals(getApplicationContext().getPackageName()
                    + PHONE_LINK_STATUS_DISCONNECT)) {
                phoneIsLink = false;
            } else if (action.equals(getApplicationContext().getPackageName()
                    + PHONE_LINK_STATUS_CONNECT)) {
                phoneIsLink = true;
            }
        }

    }

    /**
     * Setting the path again restarts the ijk view from the beginning. Removing pending ticks
     * first leaves exactly one status tick queued.
     */
    public void ijkplayer_start() {
        if (mIjkVideoView != null) {
            mIjkVideoView.setVideoPath(mVideoPath);
            mIjkVideoView.start();

            while (handler.hasMessages(IJK_GET_VALUE)) {
                handler.removeMessages(IJK_GET_VALUE);
            }
            handler.sendEmptyMessageDelayed(IJK_GET_VALUE, 1000);
            mPlaybackValue.lastPosition = mPlaybackValue.currentPosition;
            PlayErrorNum = 0;
        }

    }

    public void ijkplayer_stop() {
        if (mIjkVideoView != null) {
            mIjkVideoView.stopPlayback();
        }
        // misPrepared is cleared even when the view is null, so restart and key handling wait for
        // a new prepare.
        misPrepared = false;
    }

    /**
     * Native equivalent of ijkplayer_start: resets the path, starts, and keeps exactly one
     * GET_VALUE tick queued.
     */
    public void startplay() {
        if (mVideoView != null) {
            LeLog.d(TAG, "***startplay***mVideoPath=" + mVideoPath);
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();

            while (handler.hasMessages(GET_VALUE)) {
                handler.removeMessages(GET_VALUE);
            }
            handler.sendEmptyMessageDelayed(GET_VALUE, 1000);
            mPlaybackValue.lastPosition = mPlaybackValue.currentPosition;
            PlayErrorNum = 0;
        }

    }

    public void stopplay() {
        if (mVideoView != null) {

            mVideoView.stopPlayback();
        }
        misPrepared = false;
    }

    /**
     * Synchronized and guarded by isRelease, so concurrent or repeated calls run the body once per
     * resume cycle. A blocked URL only unregisters receivers, resets orientation and releases the
     * wake lock. An allowed URL also stops status loops, writes final state, sends stop
     * broadcasts, stops and releases the views and danmaku layer, and finishes. Any exception is
     * logged and the activity still finishes.
     */
    private synchronized void releaseResource() {
        try {

            if (isRelease == false) {
                // The position is first set to 0 and, for an allowed URL, to -1 below, which
                // readers of VideoSession take as no active video.
                mVideoSession.mCurrentPosition = 0;

                isRelease = true;
                PlaybackState.getInstance().screenOrientation = 0;
                unRegisterReceivers();
                LeLog.i(TAG, "releaseResource1---- 0  ");
                if (wl != null) {
                    wl.release();
                }
                if (isWhiteList) {
                    isstart = false;

                    while (mPlaybackInfoHandler.hasMessages(GET_VALUE)) {
                        mPlaybackInfoHandler.removeMessages(GET_VALUE);
                    }
                    while (mPlaybackInfoHandler.hasMessages(CURRENT_STATUS)) {
                        mPlaybackInfoHandler.removeMessages(CURRENT_STATUS);
                    }
                    while (handler.hasMessages(IJK_GET_VALUE)) {
                        handler.removeMessages(IJK_GET_VALUE);
                    }
                    while (mPlaybackInfoHandler
                            .hasMessages(IJK_CURRENT_STATUS)) {
                        mPlaybackInfoHandler
                                .removeMessages(IJK_CURRENT_STATUS);
                    }
                    isend = true;
                    mVideoSession.mCurrentPosition = -1;

                    mVideoSession.mCurrentDuration = -1;
                    mVideoSession.isPlaying = false;
                    LeLog.i(TAG, "releaseResource1---- 1  ");
                    handler.removeMessages(GET_VALUE);
                    // A failure state is kept, so "playfaile" is not overwritten by "stoped".
                    if (play_state != null
                            && !play_state.equals("playfaile")) {// 仅处理非播放失败产生状态

                        play_state = "stoped";
                    }
                    SharedPreferences.Editor editor = prefMgr.edit();
                    editor.putInt("video_duration", 0);
                    editor.putInt("video_position", 0);
                    editor.putString("video_state", play_state);

                    editor.commit();
                    editor.clear();
                    LeLog.i(TAG, "releaseResource1---- 2  ");
                    // VIDEO_PASUE and then VIDEO_STOP go out on every teardown of an allowed URL,
                    // whatever the cause.
                    getApplicationContext()
                            .sendBroadcast(
                                    new Intent(getApplicationContext()
                                            .getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PASUE"));
                    getApplicationContext()
                            .sendBroadcast(
                                    new Intent(getApplicationContext()
                                            .getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP"));
                    Log.e(TAG, "releaseResource1---- 3  SDKConst.hasVideoNeedPlay "
                            + SDKConst.hasVideoNeedPlay);

                    LeLog.i(TAG, "oncompletion");

                    // Ads and runs with another video already waiting send no stopped status. For
                    // AIRPLAY sessions the intent is the AirPlay query, and for any other type the
                    // DLNA one, carrying STATUS, REASON and the session ID.
                    if (mType != null && (!mType.equals("AD"))
                            && (!SDKConst.hasVideoNeedPlay)) {// 广告或有视频等待播放时不发送停止消息

                        Intent intent = null;
                        if (mType.equals("AIRPLAY")) {
                            intent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
                        } else {
                            intent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("STATUS", "stopped");
                        bundle.putString("REASON", "stopped");
                        bundle.putString("SESSIONID", mAppleSessionID);

                        intent.putExtras(bundle);
                        LeLog.i(TAG, "releaseResource1---- 4  ");
                        // The tcl channel also forces mirroring to stop.
                        if (getMetaDataValue("InstallChannel", "sdk").equalsIgnoreCase("tcl")) {
                            Intent tclstopmirrorintent = new Intent("com.hpplaysdk.happyplay.MIRROR_FORCE_STOP");
                            sendBroadcast(tclstopmirrorintent);
                        }
                        if ((!phoneIsLink)) {
                        }
                        LeLog.i(TAG, "releaseResource1---- 5  ");
                        // bstoped limits the stopped status to one send per init.
                        if (!bstoped && !mbOnComplete) {
                            sendBroadcast(intent);
                            bstoped = true;
                        }
                        LeLog.i(TAG, "releaseResource1---- 6  ");
                    }
                    LeLog.i(TAG, "releaseResource1---- a  ");
                    SDKConst.hasVideoNeedPlay = false;
                    Log.e(TAG, "SDKConst.hasVideoNeedPlay 00 "
                            + SDKConst.hasVideoNeedPlay);

                    // Nulling the views makes later handler messages and broadcasts skip player
                    // calls through their null checks.
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();
                        mVideoView = null;
                    }
                    if (mIjkVideoView != null) {
                        mIjkVideoView.stopPlayback();
                        mIjkVideoView = null;
                    }
                    LeLog.i(TAG, "releaseResource1---- b  ");
                    // The danmaku receiver is unregistered and the view released whenever danmaku
                    // may have been set up.
                    if (USEDANMU || mIsDanmumRegister || mDanmakuView != null) {
                        unregistbroadcast();
                        if (mDanmakuView != null) {
                            mDanmakuView.release();
                            mDanmakuView = null;
                        }
                    }

                    LeLog.i(TAG, "releaseResource1---- c  ");
                    finish();

                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
            finish();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LeLog.e(TAG, "dispatchKeyEvent...start");
        // Only an allowed URL gets this handling. A blocked one passes keys to the default
        // dispatch, so Back can close the notice.
        if (isWhiteList) {
            //接管返回和功能按键
            if (dispatchBaseKeyEvent(event)) {
                return true;
            }
            // 下载播放组件的弹窗显示时拦截所有按键
            if (mMultiDialog != null && mMultiDialog.isShowing()) {
                // While the download dialog shows, every key is consumed, and HOME also finishes
                // the activity.
                if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                    this.finish();
                }
                return true;

            }

            // Before the player reports prepared, every key, Back included, is consumed.
            if (!misPrepared) {
                return true;
            }
        }
        LeLog.e(TAG, "dispatchKeyEvent...end");
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        LeLog.i(TAG, "onDestroy");
        super.onDestroy();
        // Cancelling the timer stops any scheduled AsyncAddTask.
        timer.cancel();
        // releaseResource does nothing here if onPause or onStop already ran it in this cycle.
        releaseResource();
        if (mPlaybackValue != null) {
            mPlaybackValue.setForeground(false);
            mPlaybackValue.videoPath = "";
        }
        mVideoSession.isActive = false;
        isstart = false;
        isPlaying = false;

    }

    @Override
    protected void onPause() {
        LeLog.i(TAG, "onPause start");
        super.onPause();
        // The resume wake lock is released first, then everything else, so leaving the foreground
        // ends playback and finishes.
        if (mResumeWakeLock != null && mResumeWakeLock.isHeld()) {
            mResumeWakeLock.release();
        }
        releaseResource();
        LeLog.i(TAG, "onPause end");

    }

    @Override
    protected void onResume() {
        LeLog.d(TAG, "onResume");
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new full wake lock is taken on each resume and turns the screen on.
        mResumeWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "123");
        mResumeWakeLock.acquire();

        // After init this is a no-op because the flag is already set. It matters only if a release
        // unregistered the receiver.
        registerReceivers();
        mPlaybackValue.setForeground(true);

        mPlaybackValue.setPlayerType("lebo");

        isstart = true;
        misPrepared = false;
        mContinueNum = 0;
        mPlayNum = 0;
        miscontinuePlay = false;
        // isRelease is reset, so the next onPause or onStop runs releaseResource again.
        isRelease = false;
        SDKConst.hasVideoNeedPlay = false;
        LeLog.i(TAG, "SDKConst.hasVideoNeedPlay 33 "
                + SDKConst.hasVideoNeedPlay);

    }

    @Override
    protected void onStop() {
        LeLog.d(TAG, "onstop---------------------");
        super.onStop();
        // Teardown runs before the "onstop" report, which is sent only with flag 50.
        releaseResource();

        if (PlaybackState.getInstance().hasFlag(50)) {
            String extraInfo = PlaybackState.getInstance().reportExtra;
            String reportId = PlaybackState.getInstance().reportId;
            MyDataReported.getInstance().report(mContext, reportId, "onstop", "",
                    extraInfo, "");
        }

    }

    /**
     * Handler for the player's messages. Messages 0 and 5 are status ticks that reschedule themselves
     * every second. The other messages stop, seek, restart or end playback. Thread.sleep in messages 3
     * and 8 blocks this handler's looper thread.
     */
    static class PlaybackHandler extends Handler {
    	/**
    	 * The handler reaches the activity's package-private fields through this reference.
    	 */
    	final LeboVideoPlay player;

    	PlaybackHandler(LeboVideoPlay play) {
    		super();
    		player = play;
    	}

    	// Messages 0-4 drive the KSY video view, messages 5-9 the ijk video view.
    	@ Override
    	 public void handleMessage(Message message) {	 int currentPosition;
    		String positionKey;
    		String stateKey;
    		Bundle bundle;
    		SharedPreferences.Editor editor;
    		Intent statusIntent;
    		switch (message.what) {
    		case 0: {
    			// Returning here without rescheduling ends the status loop until message 0 is sent
    			// again.
    			if (player.mVideoView == null) {
    				return;
    			}
    			// End of video counts only when both duration and position are positive. A zero or
    			// unknown duration before preparation never triggers VIDEO_END.
    			if (player.mVideoView.getDuration() <= player.mVideoView
    					.getCurrentPosition()
    					&& player.mVideoView.getDuration() > 0
    					&& player.mVideoView.getCurrentPosition() > 0) {
    				player.getApplicationContext().sendBroadcast(
    						new Intent(
    								player.getApplicationContext().getPackageName()
    										+ "com.hpplay.happyplay.aw.VIDEO_END"));

    				LeLog.d("LeboVideoPlay", "*********VIDEO_END***********");
    				player.play_state = "ended";
    				// In "game" mode the tick opens the small window and ends its loop without
    				// finishing. Any other type finishes but the rest of this tick still runs.
    				if (player.mmType != null) {
    					if (player.mmType.equals("game")) {
    						MyWindowManager1
    								.createSmallWindow(player.getApplicationContext());
    						player.handler.removeMessages(0);
    						return;
    					} else {
    						player.finish();
    					}
    				} else {
    					player.finish();
    				}
    			}
    			// If the position has not moved since the last tick while the view reports playing,
    			// playback has stalled and the progress indicator is shown. The position is saved for
    			// the next tick's comparison.
    			currentPosition = player.mVideoView.getCurrentPosition();
    			if ((player.mPreCurrentDuration == currentPosition)
    					&& (player.mVideoView.isPlaying())) {
    				player.mVideoView.setvisblepro();
    			} else {
    				player.mVideoView.setinvisionpro();
    			}
    			player.mPreCurrentDuration = currentPosition;
    			// Order decides the state: playing wins, any positive position means paused, and zero
    			// position means loading only once isstart is set.
    			if (player.mVideoView.isPlaying()) {
    				player.play_state = "playing";
    			} else if (player.mVideoView.getCurrentPosition() > 0) {
    				player.play_state = "paused";
    			} else if (player.isstart) {
    				player.play_state = "loading";
    			} else
    				player.play_state = "stoped";
    			// While loading, the position written is 0 and loadingCount grows by one per tick. Any
    			// other state resets the count.
    			if (!player.play_state.equals("loading")) {
    				player.mPlaybackValue.duration = player.mVideoView.getDuration();
    				player.mPlaybackValue.position = player.mVideoView
    						.getCurrentPosition();
    				player.loadingCount = 0;
    			} else {
    				player.mPlaybackValue.duration = player.mVideoView.getDuration();
    				player.mPlaybackValue.position = 0;
    				player.loadingCount += 1;
    			}
		
    			// Duration, position and state are committed to prefMgr on every tick under
    			// video_duration, video_position and video_state.
    			editor = player.prefMgr.edit();
    			editor.putInt("video_duration",
    					player.mPlaybackValue.duration);
    			editor.putInt("video_position",
    					player.mPlaybackValue.position);
    			editor.putString("video_state",
    					player.play_state);
    			editor.commit();
    			editor.clear();
    			// A reported error overwrites the values just committed with zeros and "playfaile".
    			// The flag is cleared so the error is handled once, and the failure branch below then
    			// runs.
    			if (player.PlayError) {
    				player.play_state = "playfaile";

    				editor = player.prefMgr.edit();
    				editor.putInt("video_duration", 0);
    				editor.putInt("video_position", 0);
    				editor.putString("video_state", player.play_state);
    				editor.commit();
    				editor.clear();
    				player.PlayError = false;
    			} 
    			if (player.play_state.equals("loading")) {
    				// Ticks are one second apart, so 30 consecutive loading ticks means about 30
    				// seconds without progress.
    				if (player.loadingCount >= 30) {
    					LeLog.i("LeboVideoPlay",
    							"--------------------loading fail----------keeping 30s--");
    					player.loadingCount = 0;
    					player.play_state = "playfaile";
    					editor = player.prefMgr
    							.edit();
    					editor.putInt("video_duration", 0);
    					editor.putInt("video_position", 0);
    					editor.putString("video_state", player.play_state);
    					editor.commit();
    					editor.clear();
    					player.getApplicationContext().sendBroadcast(
    							new Intent(player.getApplicationContext()
    									.getPackageName()
    									+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
    					player.handler.removeMessages(0);
    					player.finish();
    					return;

    				}
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_LOADING"));
    			} else if (player.play_state.equals("playing")) {
    				if(!player.isPlaying){
    					player.isPlaying=true;
    				}
                    // If the session has no duration or position yet, this tick reschedules itself and
                    // breaks. That skips VIDEO_PLAY and the reschedule at the end, so only one tick
                    // stays queued.
                    if (player.mVideoSession.mCurrentDuration <= 0 && player.mVideoSession.mCurrentPosition == 0) {
                    	player.handler.sendEmptyMessageDelayed(0, 1000);
                        break;
                    }
    				if (player.mType != null) {
    					if (player.mType.equals("AIRPLAY")) {
    						 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
    					}else{
    					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
    					}
    					 bundle = new Bundle();
    					bundle.putString("STATUS", "playing");
    					bundle.putString("REASON", null);
    					bundle.putString("SESSIONID", player.mAppleSessionID);
    					statusIntent.putExtras(bundle);
					
    				}
    				// Each action is the package name with the suffix appended and no separator. For
    				// package x.y the action is "x.ycom.hpplay.happyplay.aw.VIDEO_PLAY", and receivers
    				// must match it exactly.
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_PLAY"));
    			} else if (player.play_state.equals("paused")) {
    				if (player.mType != null) {
    					 if (player.mType.equals("AIRPLAY")) {
    					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
    					 }else{
    					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
    					 }
    					 bundle = new Bundle();
    					 bundle.putString("STATUS", "paused");
    					 bundle.putString("REASON", null);
    					 bundle.putString("SESSIONID",player.mAppleSessionID);
    					 statusIntent.putExtras(bundle);
    					if (!player.phoneIsLink) {
					
    					}
    				}
			
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_PASUE"));
    			} else if (player.play_state.equals("stoped")) {
    				LeLog.d("LeboVideoPlay",
    						"--------------------getvalue----------stoped--");
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_STOP"));
    			} else if (player.play_state.equals("playfaile")) {
    				player.play_state = "playfaile";
    				editor = player.prefMgr
    						.edit();
    				editor.putInt("video_duration", 0);
    				editor.putInt("video_position", 0);
    				editor.putString("video_state", player.play_state);
    				editor.commit();
    				editor.clear();
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
    				player.handler.removeMessages(0);
    				player.finish();
    				return;
    			}
    			// Keeps the one-second status loop running for every state that reaches this point.
    			player.handler.sendEmptyMessageDelayed(0, 1000);
    			break;
    		}
    		// mystop only finishes, and the lifecycle callbacks do the release.
    		case 1:
    			player.mystop();
    			break;

    		case 2:
    			// starttime is a fraction of the duration. For example, "0.25" with a 120000 ms
    			// duration seeks to 30000. Targets of 1000 ms or less are not sought. A null or
    			// non-numeric starttime makes Float.parseFloat throw.
    			if ((int) (Float.parseFloat(player.starttime) * player.mVideoView.getDuration()) > 1000)
    				player.mVideoView.seekTo((int) (Float.parseFloat(player.starttime) * player.mVideoView.getDuration()));
    			break;

    		case 3:
    			// Each message counts one request, and a restart happens only once the count reaches
    			// mContinueNum.
    			player.mPlayNum++;
    			if(player.mPlayNum >= player.mContinueNum){
    				if (player.mVideoView != null) {
    					player.mVideoView.setvisblepro();
    				}
    				if (player.misPrepared) {
    					player.stopplay();
    				} else {
    					int i =0;
    					// If the player is not prepared, this waits up to 11 × 100 ms (about 1.1 s).
    					// It stops waiting early once prepared or once the count drops below
    					// mContinueNum. stopplay runs either way.
    					while (!player.misPrepared && player.mPlayNum >= player.mContinueNum && i <= 10) {
    						try {
    							Thread.sleep(100);
    						} catch (InterruptedException e) {
    							LeLog.w("LeboVideoPlay", e);
    						}
    						i++;
    					}
    					player.stopplay();
    				}
    				// The count is checked again because the sleeps let it change. The restart comes
    				// 100 ms after the stop.
    				if(player.mPlayNum >= player.mContinueNum){
    					try {
    						Thread.sleep(100);
    					} catch (InterruptedException e) {
    						LeLog.w("LeboVideoPlay", e);
    					}
    					player.startplay();
    				}
    			}
    			break;

    		case 4:
    			// The stopped state is written to the preferences as "stoped", matching the other
    			// writers.
    			String stopState = "stoped";
    			// While miscontinuePlay is set, a stop request is ignored.
    			if (!player.miscontinuePlay) {
    				// The status loop is cancelled before the stopped state and zeros are written, so
    				// no tick overwrites them.
    				player.handler.removeMessages(0);
    				player.play_state = stopState;
				
    				editor = player.prefMgr.edit();
    				editor.putInt("video_duration", 0);
    				editor.putInt("video_position", 0);
    				editor.putString("video_state", stopState);
    				editor.commit();
    				editor.clear();
				
    				LeLog.d("LeboVideoPlay", "-----------------------" +
    						"com.hpplay.happyplay.aw.RTMP_STOP------------");
    				if (player.mmType != null) {
    					// Game mode falls back to the small window and neither broadcasts VIDEO_STOP
    					// nor finishes.
    					if(player.mmType.equals("game")){
    						// Game mode opens the small window from the application context and
    						// sends no stop broadcast.
    						MyWindowManager1.createSmallWindow(player.mContext);
    					}else{
    						Intent stopIntent = new Intent(player
    								.getApplicationContext().getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_STOP");
    						// Receivers of VIDEO_STOP can tell this stop from the tick's plain
    						// VIDEO_STOP by the "stoptype" extra.
    						stopIntent.putExtra("stoptype", stopState);
    						player.getApplicationContext().sendBroadcast(stopIntent);

    						// The activity finishes only when a KSY view exists.
    						if (player.mVideoView != null) {
    							player.finish();
    						}
    					}
    				}else{
    					Intent stopIntent = new Intent(player
    							.getApplicationContext().getPackageName()
    							+ "com.hpplay.happyplay.aw.VIDEO_STOP");
    					stopIntent.putExtra("stoptype", stopState);
    					player.getApplicationContext().sendBroadcast(stopIntent);

    					if (player.mVideoView != null) {
    						player.finish();
    					}
    				}
    			}
    			break;
			
    		// This is the same status loop as message 0 for the ijk view. It reschedules and cancels
    		// message 5, never message 0.
    		case 5:
    			if (player.mIjkVideoView == null) {
    				return;
    			}
    			if (player.mIjkVideoView.getDuration() <= player.mIjkVideoView
    					.getCurrentPosition()
    					&& player.mIjkVideoView.getDuration() > 0
    					&& player.mIjkVideoView.getCurrentPosition() > 0) {
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_END"));

    				LeLog.d("LeboVideoPlay", "*********VIDEO_END***********");
    				player.play_state = "ended";
    				if (player.mmType != null) {
    					if (player.mmType.equals("game")) {
    						MyWindowManager1
    								.createSmallWindow(player.getApplicationContext());
    						player.handler.removeMessages(5);
    						return;
    					} else {
    						player.finish();
    					}
    				}
    			else {
    					player.finish();
    				}
    			}
    			 // Uses the same stall check and state order as message 0.
    			 currentPosition = player.mIjkVideoView.getCurrentPosition();
    			if ((player.mPreCurrentDuration == currentPosition)
    					&& (player.mIjkVideoView.isPlaying())) {
    				player.mIjkVideoView.setvisblepro();
    			} else {
    				player.mIjkVideoView.setinvisionpro();
    			}
    			player.mPreCurrentDuration = currentPosition;
    			if (player.mIjkVideoView.isPlaying()) {
    				player.play_state = "playing";
    			} else if (player.mIjkVideoView.getCurrentPosition() > 0) {
    				player.play_state = "paused";
    			} else if (player.isstart) {
    				player.play_state = "loading";
    			} else
    				player.play_state = "stoped";
    			// Unlike message 0, this path leaves loadingCount unchanged.
    			if (!player.play_state.equals("loading")) {
    				player.mPlaybackValue.duration = player.mIjkVideoView.getDuration();
    				player.mPlaybackValue.position = player.mIjkVideoView
    						.getCurrentPosition();
    			} else {
    				player.mPlaybackValue.duration = player.mIjkVideoView.getDuration();
    				player.mPlaybackValue.position = 0;
    			}
		
    			 // The keys are held in locals but are the same preference keys message 0 writes.
    			 positionKey = "video_position";
    			 stateKey = "video_state";
    			editor = player.prefMgr
    					.edit();
    			editor.putInt("video_duration",
    					player.mPlaybackValue.duration);
    			editor.putInt(positionKey,
    					player.mPlaybackValue.position);
    			editor.putString(stateKey,
    					player.play_state);
    			editor.commit();
    			editor.clear();
    			if (player.PlayError) {
    				player.play_state = "playfaile";

    				editor = player.prefMgr
    						.edit();
    				editor.putInt("video_duration", 0);
    				editor.putInt(positionKey, 0);
    				editor.putString(stateKey, player.play_state);
    				editor.commit();
    				editor.clear();
    				player.PlayError = false;
    			} 
    			if (player.play_state.equals("loading")) {
    				if (player.loadingCount >= 30) {
    					LeLog.i("LeboVideoPlay",
    							"--------------------loading fail----------keeping 30s--");
    					player.loadingCount = 0;
    					player.play_state = "playfaile";
    					editor = player.prefMgr
    							.edit();
    					editor.putInt("video_duration", 0);
    					editor.putInt(positionKey, 0);
    					editor.putString(stateKey, player.play_state);
    					editor.commit();
    					editor.clear();
    					player.getApplicationContext().sendBroadcast(
    							new Intent(player.getApplicationContext()
    									.getPackageName()
    									+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
    					player.handler.removeMessages(5);
    					player.finish();
    					return;

    				}
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_LOADING"));
    			} else if (player.play_state.equals("playing")) {
    				if(!player.isPlaying){
    					player.isPlaying=true;
    				}
                    if (player.mVideoSession.mCurrentDuration <= 0 && player.mVideoSession.mCurrentPosition == 0) {
                    	player.handler.sendEmptyMessageDelayed(5, 1000);
                        break;
                    }
    				if (player.mType != null) {
    					if (player.mType.equals("AIRPLAY")) {
    						 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
    					}else{
    					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
    					}
    					 bundle = new Bundle();
    					bundle.putString("STATUS", "playing");
    					bundle.putString("REASON", null);
    					bundle.putString("SESSIONID", player.mAppleSessionID);
    					statusIntent.putExtras(bundle);
					
    				}
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_PLAY"));
    			} else if (player.play_state.equals("paused")) {
    				if (player.mType != null) {
    					 if (player.mType.equals("AIRPLAY")) {
    					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
    					 }else{
    					 statusIntent = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
    					 }
    					 bundle = new Bundle();
    					 bundle.putString("STATUS", "paused");
    					 bundle.putString("REASON", null);
    					 bundle.putString("SESSIONID",player.mAppleSessionID);
    					 statusIntent.putExtras(bundle);
    					if (!player.phoneIsLink) {
					
    					}
    				}
			
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_PASUE"));
    			} else if (player.play_state.equals("stoped")) {
    				LeLog.d("LeboVideoPlay",
    						"--------------------getvalue----------stoped--");
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_STOP"));
    			} else if (player.play_state.equals("playfaile")) {
    				player.play_state = "playfaile";
    				editor = player.prefMgr
    						.edit();
    				editor.putInt("video_duration", 0);
    				editor.putInt(positionKey, 0);
    				editor.putString(stateKey, player.play_state);
    				editor.commit();
    				editor.clear();
    				player.getApplicationContext().sendBroadcast(
    						new Intent(player.getApplicationContext()
    								.getPackageName()
    								+ "com.hpplay.happyplay.aw.VIDEO_ERROR"));
    				player.handler.removeMessages(5);
    				player.finish();
    				return;
    			}
    			player.handler.sendEmptyMessageDelayed(5, 1000);
    			break;

    		// Same as message 1, for the ijk view.
    		case 6:
    			player.mystop();
    			break;
			
    		case 7:
    			// Same fractional start seek as message 2, computed as long for the ijk view.
    			if ((long) (Float.parseFloat(player.starttime) * player.mIjkVideoView.getDuration()) > 1000L) {
    				player.mIjkVideoView.seekTo((long) (Float.parseFloat(player.starttime) * player.mIjkVideoView.getDuration()));
    			}
    			break;

    		case 8:
    			// Same counted restart as message 3, using ijkplayer_stop and ijkplayer_start.
    			player.mPlayNum++;
    			if(player.mPlayNum >= player.mContinueNum){
    				if (player.mIjkVideoView != null) {
    					player.mIjkVideoView.setvisblepro();
    				}
    				if (player.misPrepared) {
    					player.ijkplayer_stop();
    				} else {
    					int i =0;
    					while (!player.misPrepared && player.mPlayNum >= player.mContinueNum && i <= 10) {
    						try {
    							Thread.sleep(100);
    						} catch (InterruptedException e) {
    							LeLog.w("LeboVideoPlay", e);
    						}
    						i++;
    					}
    					player.ijkplayer_stop();
    				}
    				if(player.mPlayNum >= player.mContinueNum){
    					try {
    						Thread.sleep(100);
    					} catch (InterruptedException e) {
    						LeLog.w("LeboVideoPlay", e);
    					}
    					player.ijkplayer_start();
    				}
    			}
    			break;

    		case 9:
                String stoppedState = "stoped";
                // Same stop handling as message 4, but it cancels the message-5 ticks and checks
                // mIjkVideoView before finishing.
                if (!player.miscontinuePlay) {
                	// Cancels only the ijk tick, leaving any native tick untouched.
                	player.handler.removeMessages(5);
                	player.play_state = stoppedState;
                	editor = player.prefMgr.edit();
                    editor.putInt("video_duration", 0);
                    editor.putInt("video_position", 0);
                    editor.putString("video_state", stoppedState);
                    editor.commit();
                    editor.clear();
                    LeLog.d("LeboVideoPlay", "----------------ijk-------" +"com.hpplay.happyplay.aw.RTMP_STOP------------");
              
                    if (player.mmType != null) {
                		if(player.mmType.equals("game")){
                			// Game mode falls back to the small window with no VIDEO_STOP and no
                			// finish.
                			MyWindowManager1.createSmallWindow(player.mContext);
                		}else{
                			  Intent stopIntent = new Intent(player.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                              stopIntent.putExtra("stoptype", stoppedState);
                              player.getApplicationContext().sendBroadcast(stopIntent);
                              if (player.mIjkVideoView != null) {
                            	  player.finish();
                              }
                		}
                    }else{
                    	  Intent stopIntent = new Intent(player.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
                          stopIntent.putExtra("stoptype", stoppedState);
                          player.getApplicationContext().sendBroadcast(stopIntent);
                          if (player.mIjkVideoView != null) {
                        	  player.finish();
                          }
                    }
               
                }
                break;
    		default:
    			break;
    		}
	
    	}
    }

    /**
     * Danmaku draw callback that logs each shown comment, calls updateDanmaKu after every drawing
     * pass, and starts the view once the library reports it prepared.
     */
    static class DanmakuCallback implements DrawHandler.Callback {
    	final LeboVideoPlay player;

    	DanmakuCallback(LeboVideoPlay play) {
    		player = play;
    	}

    	public void danmakuShown(BaseDanmaku danmakus) {
    		// Logs the text of each comment as it appears.
    		LeLog.i("LeboVideoPlay", "danmakuShown(): text=" + danmakus.text);
    	}

    	/**
    	 * Each finished drawing pass hands control back to the player through updateDanmaKu.
    	 */
    	public void drawingFinished() {
    		LeLog.i("LeboVideoPlay", "drawingFinished()");
    		this.player.updateDanmaKu();
    	}

    	/**
    	 * The danmaku view is started only after the library reports it prepared.
    	 */
    	public void prepared() {
    		this.player.mDanmakuView.start();
    	}

    	public void updateTimer(DanmakuTimer timer) {
    	}

    }

    /**
     * Click listener for the danmaku layer. Clicks on comments are logged, and a click on the view
     * shows the native controller.
     */
    static class DanmakuClickListener implements IDanmakuView.OnDanmakuClickListener {
    	final LeboVideoPlay player;

    	DanmakuClickListener(LeboVideoPlay play) {
    		player = play;
    	}

    	/**
    	 * The click is consumed only when the clicked set has a last danmaku. An empty set returns
    	 * false.
    	 */
    	public boolean onDanmakuClick(IDanmakus danmakus) {
    		// Logs the size of the clicked set before checking its last entry.
    		LeLog.i("LeboVideoPlay", "onDanmakuClick: danmakus size:" + danmakus.size());
    		BaseDanmaku latest = danmakus.last();
    		if (latest != null) {
    			LeLog.i("LeboVideoPlay", "onDanmakuClick: text of latest danmaku:"
    					+ latest.text);
    			return true;
    		}
    		return false;
    	}

    	public boolean onViewClick(IDanmakuView view) {
    		// 0 is View.VISIBLE. Returning false leaves the click unconsumed.
    		player.mMediaController.setVisibility(View.VISIBLE);
    		return false;
    	}
    }

    /**
     * 定时向弹幕View中添加弹幕
     */

    static class AsyncAddTask extends TimerTask {
        /**
         * Activity whose addDanmaku each run calls.
         */
        final LeboVideoPlay owner;

        AsyncAddTask(LeboVideoPlay leboVideoPlay) {
            this.owner = leboVideoPlay;
        }

        @Override
        public void run() {
            // Each run adds 20 danmaku 20 ms apart, holding the timer thread about 400 ms.
            for (int i = 0; i < 20; i++) {
                // Each comment is flagged live and timed 1200 ms after the view's current time by
                // addDanmaku.
                this.owner.addDanmaku(true, "定时发送");
                SystemClock.sleep(20);
            }
        }
    }
}
