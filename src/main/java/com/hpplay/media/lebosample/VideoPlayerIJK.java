/*
 * Runs a full-screen video player activity that plays a URL handed in by intent, draws a scrolling
 * comment (danmaku) layer over the video, and reports playback state to the rest of the app by
 * broadcasts. onCreate checks the URL against WhiteList; a URL that fails the check gets only a
 * notice, while an allowed one goes through initIJKPlayer, which builds the views, starts the
 * VideoView, registers the playback receiver and starts two one-second loops (state polling in
 * handler and a speed broadcast in mPlaybackInfoHandler). Remote commands arrive as broadcasts:
 * PlaybackReceiver passes them to processAction, and danmuBroadcastReceiver drives the comment
 * layer. Teardown happens once per resume cycle in releaseResource, guarded by isRelease, which
 * onResume clears again. CompletionListener decides whether the end of media was a real end,
 * reports it, and sets flags that stop releaseResource from sending a second stop status.
 */
package com.hpplay.media.lebosample;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.BuildConfig;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.lelink.MyDataReported;
import com.hpplay.premium.AdCallback2;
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
import java.util.Timer;

import lebotv.danmaku.ijk.media.player.IMediaPlayer;
import lebotv.danmaku.ijk.media.widget.MediaController;
import lebotv.danmaku.ijk.media.widget.VideoView;
import lebotv.danmaku.ijk.media.player.IjkMediaPlayer;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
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

public class VideoPlayerIJK extends BaseLeboVideoPlayerActivity{

    /**
     * Key handling is filtered only for whitelisted URLs; otherwise every key goes straight to the
     * default dispatch. The base-class handler gets the first chance, then keys are swallowed
     * until the player exists and has prepared, so remote buttons cannot act on a half-built
     * player.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LeLog.i(TAG, "dispatchKeyEvent...start");

        if (isWhiteList) {
            // A true result from the base handler consumes the event, and nothing below runs for
            // it.
            if (dispatchBaseKeyEvent(event)) {
                return true;
            }
            // Before initIJKPlayer has run, every key is consumed; HOME also closes the activity
            // so the user is not left on an empty screen.
            if (!isInitIJKPlayer) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                    finish();
                }
                return true;
            }
            // misPrepared turns true only in mPreparedListener and goes back to false in onResume
            // and stopplay, so keys are swallowed again after each resume until the player reports
            // prepared.
            if (!misPrepared) {
                return true;
            }
            // Reacting only to ACTION_UP means a single back press triggers one report, not one
            // for the down event and one for the up event.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (AddCaller != null) {
                    AddCaller.onBackKey();
                }
                if (mPushReportUtil != null) {
                    mPushReportUtil.onPlayEnded(mVideoView.getCurrentPosition());
                    // Nulling the reporter makes the end report one-shot: CompletionListener
                    // checks for null before reporting, so back key and completion never both
                    // report.
                    mPushReportUtil = null;
                }
            }
        }
        LeLog.i(TAG, "dispatchKeyEvent...end");
        return super.dispatchKeyEvent(event);
    }

    private final String TAG = "VideoPlayerActivity";

    /**
     * Static, so the on/off state survives a new activity instance in the same process. The danmu
     * PAUSE and HIDE broadcasts set it false and RESUME and SHOW set it true; the text broadcasts
     * and initIJKPlayer read it.
     */
    private static boolean USEDANMU = true;

    VideoView mVideoView = null;
    private View mBufferingIndicator;

    /**
     * Set once in onCreate from the URL check; it gates key filtering and decides whether an
     * RTMP_STOP broadcast finishes at once.
     */
    private boolean isWhiteList = false;
    private boolean IsloadSo = true;
    /**
     * These two flags make unregistering conditional, so releaseResource can run without first
     * checking what was registered.
     */
    private boolean mIsRegister = false;
    private boolean mIsDanmumRegister = false;
    private IntentFilter mFilter = null;

    /**
     * Set to null after it is unregistered in unRegisterReceivers.
     */
    private PlaybackReceiver sReceiver = new PlaybackReceiver();

    /**
     * 视频文件的存放路径
     */
    private String mVideoPath = null;
    /**
     * The GET_VALUE loop does its work only while this is true; releaseResource and onPause clear
     * it, and initIJKPlayer and onResume set it.
     */
    boolean isstart = false;
    /**
     * Counts consecutive one-second ticks in which PlaybackState.progress has not changed; any
     * change resets it to 0.
     */
    int loadingCount = 0;

    boolean isPlaying = false;

    boolean PlayError =false;

    /**
     * Holds "", "pause", "playfaile" or "stoped"; releaseResource writes it to shared preferences
     * and keeps "playfaile" instead of replacing it with "stoped".
     */
    String play_state="";
    SharedPreferences  prefMgr;
    private String StrNote = "";

    /**
     * The default is replaced by the TYPE extra in initIJKPlayer; the code compares it against
     * "AD" and "AIRPLAY".
     */
    String mType = "AIRPLAY";
    String mAppleSessionID = "";

    private Uri mUri = null;
    /**
     * Process-wide session object: initIJKPlayer stores the URI and session id in it,
     * releaseResource writes -1 into position and duration, and CompletionListener reads both.
     */
    VideoSession mVideoSession = VideoSession.getInstance();
    boolean isend = false;
    String starttime = "0";
    private ViewGroup rootView;

    Context mContext = null;

    String mmType = "";
    private static final int FINISH_VIDEOVIEW = 1;

    private static final int GET_VALUE = 0;
    /**
     * GET_VALUE is the message that drives the one-second state polling loop in handler.
     */
    private static final int AIRPLAY_PLAY = 2;
    private static final int CONTINUE_PLAY = 3;
    private static final int DEL_STOP = 4;
    private static final int START_PLAY = 5;
    private static final int UPDATE_VIDEOTIMER = 6;
    /**
     * Toggled by the device connect and disconnect broadcasts in processAction.
     */
    boolean phoneIsLink = false;

    private View mVideoLogoView;

    private static final String PHONE_LINK_STATUS_CONNECT = "com.hpplay.happyplay.aw.DEVICE_NAME";
    private static final String PHONE_LINK_STATUS_DISCONNECT = "com.hpplay.happyplay.aw.DEVICE_ONDESTROY";

    /**
     * true means addDanmakuLive and the OVERTEXT broadcast call preventOverlapping(null); false
     * means they enable overlap prevention for right-to-left scrolling and top-fixed comments.
     */
    boolean bOverText = true;

    /**
     * 弹幕
     */
    String tmpDanmuKu = "";
    View xiaomiIJKView = null;
    private DanmakuContext mDanmaContext;
    /**
     * Multiplied into the context's scroll speed factor on each addDanmakuLive call; DANMU_SPEED
     * replaces it.
     */
    float speed = 1.2f;
    /**
     * Passed to alignBottom on each addDanmakuLive call; DANMU_ISBOTTOM replaces it.
     */
    boolean bBottom = false;
    /**
     * Maps a danmaku type to its line limit; initdanmaku starts it at 10 scrolling lines and
     * DANMU_MAXLINES replaces the whole map. A new limit takes effect at the next addDanmakuLive
     * call.
     */
    HashMap maxLinesPair;
    IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    /**
     * Incremented by mErrorListener; reset by initIJKPlayer and startplay.
     */
    int PlayErrorNum = 0;

    int isPlayType = 3;
    long mPreCurrentDuration = 0L;
    /**
     * Cancelled in onDestroy.
     */
    Timer timer = new Timer();

    private AudioManager mAudioManager;
    PlaybackState mPlaybackValue;

    /**
     * Acquired in onCreate only for two install channel values, and released in releaseResource.
     */
    PowerManager.WakeLock wl;
    /**
     * Acquired in onResume, and released both there before a new one is acquired and in
     * releaseResource, so at most one is held.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Makes the stop status broadcast in releaseResource one-shot per player init; initIJKPlayer
     * sets it back to false.
     */
    private boolean bstoped = false;
    /**
     * Set by CompletionListener so releaseResource does not send a "stopped" status after
     * completion has already sent "ended".
     */
    boolean mbOnComplete = false;//播放器自己播放完成

    /**
     * Builds a comment that starts with an image from the asset test.png, bounded to 100x100,
     * followed by the nickname. It uses priority 1, while addDanmaku uses 0, which its own note
     * says may be filtered out.
     */
    final void addDanmaKuShowTextAndImage(boolean withBorder,String Nickname,String danmaKuText) {
        BaseDanmaku danmaku = mDanmaContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        Bitmap bitmap = UIUtils.getImageFromAssetsFile(this,"test.png");
        Drawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0,0,100,100);
        danmaku.text = createSpannable(drawable,Nickname);
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = withBorder;
        // Comments are scheduled 1200 ms ahead of the danmaku clock, so a comment added at 5000 ms
        // starts at 6200 ms.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        // Size scales with display density less 0.6: density 2.0 gives 25 × 1.4 = 35, density 1.0
        // gives 25 × 0.4 = 10.
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * 弹幕
     * 功能:自定义添加一条弹幕
     * 参数:
     * isLive:是否为直播弹幕
     * Danmuku:弹幕内容
     */

    final void addDanmaku(boolean isLive,String Danmuku) {
        BaseDanmaku danmaku = mDanmaContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        // The view is null after releaseResource, so a late broadcast or timer call returns here
        // instead of adding to a released view.
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = Danmuku;
        danmaku.padding = 5;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = isLive;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.GREEN;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * 弹幕
     * 功能:自定义添加一条弹幕
     * 参数:
     * isLive:是否为直播弹幕
     * Danmuku:弹幕内容
     */

    final void addDanmakuLive(boolean isLive,String Danmuku,byte type,int danmakuType,int padding,int offsettime,int textSize,int color,int textShadowColor,int underlineColor,int borderColor,int transparency) {
        // Unlike addDanmaku, this also rewrites context-wide settings on every call (transparency,
        // overlap rule, bottom alignment, speed and line limits). Changes from the SPEED, MAXLINES
        // and ISBOTTOM broadcasts therefore show only once a comment goes through this method.
        BaseDanmaku danmaku = mDanmaContext.mDanmakuFactory.createDanmaku(danmakuType);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = Danmuku;
        danmaku.padding = padding;
        danmaku.priority = type;
        danmaku.isLive = isLive;
        // Start time is current time + 1200 + offsettime; with the 1200 default taken from the
        // SENDTIMER bundle, a comment added at 10000 ms appears at 12400 ms.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200 + offsettime);
        danmaku.textSize = textSize * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = color;
        danmaku.textShadowColor = textShadowColor;
        // Transparency is set on the shared displayer, so it changes every comment on screen, not
        // just this one.
        mDanmaContext.getDisplayer().setTransparency(transparency);
        if (bOverText) {
            mDanmaContext.preventOverlapping(null);
        }else {
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
            mDanmaContext.preventOverlapping(overlappingEnablePair);
        }
        mDanmaContext.alignBottom(bBottom);
        // With speed 1.2 the factor is 1.2; a DANMU_SPEED of 2.0 makes it 2.0.
        mDanmaContext.setScrollSpeedFactor(1.0f * speed);
        mDanmaContext.setMaximumLines(maxLinesPair);

        // An underline color of 0 leaves the comment's default underline untouched.
        if (underlineColor != 0) {
            danmaku.underlineColor = underlineColor;
        }
        danmaku.borderColor = borderColor;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Returns the parser handed to DanmakuView.prepare. A null stream, for example a missing
     * asset, gives a parser over an empty Danmakus, so the view can still prepare and show live
     * comments.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // Bad data is only logged; parsing then goes ahead with whatever data source the loader
        // holds.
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
     * Places an ImageSpan over the six-character placeholder "bitmap" and appends the text, so
     * "abc" becomes "bitmapabc" with characters 0 to 5 drawn as the image.
     */
    final SpannableStringBuilder createSpannable(Drawable drawable, String text) {
        int bgcolor = Color.parseColor("#cc3333");
        int strokecolor = Color.parseColor("#cc3333");
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(strokecolor);

        bgDrawable.setCornerRadius(5);
        bgDrawable.setStroke(3,strokecolor);
        String placeholder;
        placeholder="bitmap";
        final SpannableStringBuilder ssb = new SpannableStringBuilder(placeholder);
        // SPAN_INCLUSIVE_EXCLUSIVE covers indices 0 to 5, so the appended text stays outside the
        // image span.
        ssb.setSpan(new ImageSpan(drawable),0,placeholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(text);
        return ssb;
    }

    /**
     * 功能:获得圆角框，背景为灰色
     */
    private GradientDrawable getBgDrawable() {
        int bgcolor = Color.parseColor("#FFFFFF");
        int strokecolor = Color.parseColor("#2E3135");
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(strokecolor);
        bgDrawable.setCornerRadius(15);
        bgDrawable.setStroke(2, bgcolor);
        return bgDrawable;
    }

    //获取文件渠道名
    private String getMetaDataValue(String key) {
        Object value = null;
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LeLog.w(TAG, e);
            return "allcast";
        }
        if (value == null) {
            value = "allcast";
        }
        return value.toString();
    }

    /**
     * Because the one-argument form never returns null, a missing key yields "allcast", not
     * defaultValue.
     */
    private String getMetaDataValue(String name, String defaultValue) {
        String value = getMetaDataValue(name);
        return (value == null) ? defaultValue : value;
    }

    /**
     * Must run before the intent extras are applied, because initIJKPlayer uses mVideoView, ShowAD
     * and mBufferingIndicator, which are created here.
     */
    private void init() {
        initViewWithCode(rootView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SetADlinsten();
    }

    /**
     * Lays out a white download dialog: a tip text at the top, a 0–100 progress bar below it, and
     * two small labels under the bar's left and right edges. The bar and labels are kept in fields
     * so other code can update them while files download.
     */
    private void initDialogViewWithCode(final Dialog dialog) {

        final RelativeLayout allview = new RelativeLayout(this);
        allview.setBackgroundColor(Color.WHITE);

        final TextView tips = new TextView(this);
        // The fixed ids exist only so the RelativeLayout BELOW and ALIGN rules can refer to these
        // views.
        tips.setId(10000);
        tips.setText(ResourceUtil.getString("donw_ijk_tip"));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tips.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams tipsparm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        tipsparm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsparm.topMargin = UIUtils.getRelativeWidth(40);
        allview.addView(tips, tipsparm);

            /*
             * 下载标示
             */
        mMultiProgressbar = new MProgressbar(this);
        mMultiProgressbar.setId(10001);
        mMultiProgressbar.setMaxValue(100);
        mMultiProgressbar.setProgressColor(Color.GREEN);
        mMultiProgressbar.setBackgroundColor(Color.parseColor("#80000000"));
        RelativeLayout.LayoutParams progressparm = new RelativeLayout.LayoutParams(
                UIUtils.getRelativeWidth(550),
                UIUtils.getRelativeWidth(10));

        int progressMargin = UIUtils.getRelativeWidth(60);
        progressparm.rightMargin = progressMargin;
        progressparm.leftMargin = progressMargin;
        progressparm.topMargin = progressMargin;

        progressparm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressparm.addRule(RelativeLayout.BELOW, tips.getId());
        allview.addView(mMultiProgressbar, progressparm);

        mMultiSizeTxt = new TextView(this);
        mMultiSizeTxt.setTextColor(Color.BLACK);
        mMultiSizeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams tmpparm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tmpparm.topMargin = UIUtils.getRelativeWidth(20);
        tmpparm.bottomMargin = UIUtils.getRelativeWidth(60);
        tmpparm.addRule(RelativeLayout.BELOW, mMultiProgressbar.getId());
        tmpparm.addRule(RelativeLayout.ALIGN_LEFT, mMultiProgressbar.getId());
        allview.addView(mMultiSizeTxt, tmpparm);

        mMultiNumTxt = new TextView(this);
        mMultiNumTxt.setTextColor(Color.BLACK);
        mMultiNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tmpparm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tmpparm.topMargin = UIUtils.getRelativeWidth(20);
        tmpparm.bottomMargin = UIUtils.getRelativeWidth(60);
        tmpparm.addRule(RelativeLayout.BELOW, mMultiProgressbar.getId());
        tmpparm.addRule(RelativeLayout.ALIGN_RIGHT, mMultiProgressbar.getId());
        allview.addView(mMultiNumTxt, tmpparm);

        dialog.setContentView(allview);
    }

    /**
     * 功能:初始化IJK播放器
     */

    final void initIJKPlayer() {

        init();
        LeLog.i(TAG, "初始化IJK资源");
        mVideoPath = this.getIntent().getStringExtra("playurl").trim();
        if (!TextUtils.isEmpty(mVideoPath)) {
            // Spaces are escaped so Uri.parse gets a usable URL: "my video.mp4" becomes
            // "my%20video.mp4".
            mVideoPath = mVideoPath.replaceAll(" ", "%20");
        }
        mUri = Uri.parse(mVideoPath);
        mVideoSession.mUri = mUri;
        starttime = this.getIntent().getStringExtra("starttime");
        mmType = this.getIntent().getStringExtra("mtype");
        mType = this.getIntent().getStringExtra("TYPE");
        mAppleSessionID = this.getIntent().getStringExtra("SESSIONID");
        mExtraValue = this.getIntent().getStringExtra("extraValue");
        mVideoSession.mCurrentSessionID = mAppleSessionID;
        mPushReportUtil = PushReportUtil.newInstance(mExtraValue);
        LeLog.i(TAG, "*****mVideoPath = " + mVideoPath + "******starttime=" + starttime + "********");
        // Actions in this app are the package name with a fixed suffix, so only receivers that
        // build the same string see this notice.
        this.getApplicationContext().sendBroadcast(new Intent(this.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_LINK"));
        // Playback needs both a URL and a "starttime" extra; if either is missing the activity
        // closes.
        if (mVideoPath != null && starttime != null) {
            mAudioManager = (AudioManager) this.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            mPlaybackValue.playUrl = mVideoPath;
            registerReceivers();
            mMediaController = new MediaController(this);

            // The AD label is shown only for ad playback; for every other type it stays hidden.
            if (mType.equals("AD")) {
                ShowAD.setText("广告");
                ShowAD.setVisibility(View.VISIBLE);
            } else {
                if ("release".equals("debuge")) {
                    ShowAD.setText("ijkplayer");
                    ShowAD.setVisibility(View.VISIBLE);
                } else {
                    ShowAD.setVisibility(View.GONE);
                }
            }

            // The "game1" type gets no on-screen MediaController; any other value, or none, gets
            // one.
            if (mmType != null) {
                if (!mmType.equals("game1")) {
                    mVideoView.setMediaController(mMediaController);
                }
            } else {
                mVideoView.setMediaController(mMediaController);
            }

            mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
            mVideoView.setVideoPath(mVideoPath);

            // These listeners feed the state flags: prepared enables key handling, error marks
            // play_state as failed, and completion runs CompletionListener.
            mVideoView.setOnCompletionListener(mCompletionListener);
            mVideoView.setOnErrorListener(mErrorListener);
            mVideoView.setOnPreparedListener(mPreparedListener);
            mVideoView.setActionPauseListener(mListener);
            mVideoView.requestFocus();
            mVideoView.start();
            // Sets the baseline that the first GET_VALUE tick compares against when counting
            // stalled ticks.
            mPlaybackValue.lastProgress = mPlaybackValue.progress;
            isstart = true;
            loadingCount = 0;
            handler.sendEmptyMessageDelayed(GET_VALUE, 1000);
        } else {
            finish();
        }

        // Ads skip the speed broadcast loop; for other content it runs every second until
        // releaseResource removes its messages.
        if (!mType.equals("AD")) {
            mPlaybackInfoHandler.sendEmptyMessage(0);
        }
        if (VideoPlayerIJK.USEDANMU) {
            initdanmaku();
        }
        bstoped = false;
        isPrepared = true;
        PlayErrorNum = 0;
        isInitIJKPlayer = true;
    }

    /**
     * 功能:判断库文件是否存在，如果不存在则下载
     * 返回值：true:需要下载
     */
    private boolean initIJKSosWithUI() {
        boolean bresult = false;
        File soroot = this.getDir("download", Context.MODE_PRIVATE);
        LeLog.d(TAG, soroot.getPath() + "   " + soroot.getAbsolutePath());
        BuildConfig.SO_ROOTPATH = soroot.getAbsolutePath();
        File ijkFile = new File(soroot.getAbsolutePath() +
                File.separator + "liblbffmpeg.so");
        File ijkplayerFile = new File(soroot.getAbsolutePath() +
                File.separator + "liblbplayer.so");
        boolean bijk = false;
        boolean bijkplay = false;
        MultiDownLoadTask mt = MultiDownLoadTask.getInstance();
        mTaskCount = 0;
        if (!ijkFile.exists()) {
            mt.addTask(new DownloadTaskBean(1000, "http://cdn.vendor.example/test/ijk/liblbffmpeg.so",
                    ijkFile.getAbsolutePath()));
            mTaskCount++;
        } else {
            bijk = true;
        }

        if (!ijkplayerFile.exists()) {
            mt.addTask(new DownloadTaskBean(1001, "http://cdn.vendor.example/test/ijk/liblbplayer.so",
                    ijkplayerFile.getAbsolutePath()));
            mTaskCount++;
        } else {
            bijkplay = true;
        }

        if (!bijk || !bijkplay) {
            if (!"mi".equals("douyu")) {
                mMultiDialog = new Dialog(this);
                // The no-title feature has to be requested before initDialogViewWithCode sets the
                // dialog's content.
                mMultiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                initDialogViewWithCode(mMultiDialog);
                mMultiDialog.show();
                mMultiDialog.setCancelable(false);
                // 设置点击屏幕其他部位不消失
                mMultiDialog.setCanceledOnTouchOutside(false);
            }
            bresult = true;
            mt.setMultiDownListener(multiDownListener);
            mt.startTask();
        }
        return bresult;
    }

    /**
     * Adds the player layers to the root FrameLayout in drawing order: the video, the comment
     * layer over it, a centered loading indicator, the AD label at top right, and the logo. Later
     * children draw on top, so reordering these calls changes what covers what.
     */
    private void initViewWithCode(ViewGroup parentView) {
        UIUtils.getScreenWidth(this);
        mVideoView = new VideoView(this);
        FrameLayout.LayoutParams vitempParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        vitempParams.gravity = Gravity.CENTER;
        parentView.addView(mVideoView, vitempParams);


        DanmakuView dv = new DanmakuView(this);
        FrameLayout.LayoutParams dVParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        parentView.addView(dv, dVParam);
        mDanmakuView = dv;

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams idicatorParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        idicatorParams.gravity = Gravity.CENTER;
        VideoLoadingView vl = new VideoLoadingView(this);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(vl, tipsParams);
        parentView.addView(ll, idicatorParams);
        // The wrapping LinearLayout, not the loading view itself, is handed to VideoView as the
        // buffering indicator in initIJKPlayer.
        mBufferingIndicator = ll;

        ShowAD = new TextView(this);
        ShowAD.setTextColor(Color.WHITE);
        ShowAD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        ShowAD.setText("广告");
        ShowAD.setPadding(40, 10, 40, 10);
        ShowAD.setGravity(Gravity.CENTER);
        ShowAD.setBackgroundDrawable(getBgDrawable());
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.rightMargin = UIUtils.getRelativeWidth(20);
        adParams.topMargin = UIUtils.getRelativeWidth(20);
        adParams.gravity = (Gravity.TOP | Gravity.RIGHT);
        parentView.addView(ShowAD, adParams);
        // Starts hidden; initIJKPlayer shows it only for the AD type.
        ShowAD.setVisibility(View.GONE);

        //添加logo图标
        mVideoLogoView = UIUtils.addLogoViw(this, parentView);
    }

    /**
     * Registers the comment broadcast receiver, configures a DanmakuContext (outline style 2 of
     * width 3, speed and text scale 1.2, up to 10 scrolling lines, overlap prevention off), and
     * prepares the view with comments parsed from the asset comments.xml. The view starts drawing
     * only from the prepared() callback.
     */
    private void initdanmaku() {

        registbroadcast();

        maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 10); // 滚动弹幕最大显示10行

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmaContext = DanmakuContext.create();
        // 弹幕样式 2: 描边
        mDanmaContext.setDanmakuStyle(2, new float[]{3.0f})
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(null);
        if (mDanmakuView != null) {
            // The asset stream may be null, in which case createParser returns an empty parser and
            // only live comments will appear.
            mParser = createParser(UIUtils.getFileInpustream(this,"comments.xml"));

            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // start() is called only here, because the view cannot draw before preparation
                    // has finished.
                    mDanmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer danmuTimer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {

                }
            });

            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public void onDanmakuClick(IDanmakuView view, BaseDanmaku danmaku) {
                    LeLog.d(TAG, "onDanmakuClick text:" + danmaku.text);
                    LeLog.d(TAG, "onDanmakuClick padding:" + danmaku.padding);
                    LeLog.d(TAG, "onDanmakuClick priority:" + danmaku.priority);
                    LeLog.d(TAG, "onDanmakuClick padding:" + danmaku.padding);
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakuView view, BaseDanmaku danmaku) {
                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    return false;
                }
            });
            // prepare comes after the callback is set so the prepared() notification is not
            // missed.
            mDanmakuView.prepare(mParser, mDanmaContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }

    }

    /**
     * Matches the action against package-prefixed names and runs the matching command. Every
     * command branch requires a non-AD type, so for ads control falls into the last branch, which
     * handles only play error, device link and logo updates. For non-ads, STOP_VDIEOVIEW matches
     * none of the branches and does nothing.
     */
    final void processAction(Intent intent) {
        if (intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        LeLog.d(TAG, action);
        if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_PLAY")) {

            if (mVideoView != null) {
                mVideoView.start();
            }
        } else if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START")) {

            // VIDEO_STOP goes out before finish so listeners learn that playback ended because
            // another mode is taking over.
            this.getApplicationContext().sendBroadcast(
                    new Intent(this.getApplicationContext().getPackageName()
                            + "com.hpplay.happyplay.aw.VIDEO_STOP"));
            finish();
        } else if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_AUDIO_START")) {
            this.getApplicationContext().sendBroadcast(
                    new Intent(this.getApplicationContext().getPackageName()
                            + "com.hpplay.happyplay.aw.VIDEO_STOP"));
            finish();
        } else if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP")) {
            // A non-whitelisted activity has no player, so a stop request just closes it.
            if (!isWhiteList) {
                finish();
                return;
            }
            miscontinuePlay = false;
            if ("douyu".equals("hisense") && mType.equalsIgnoreCase("airplay")){
                handler.sendEmptyMessageDelayed(DEL_STOP, 10);
            } else {
                handler.sendEmptyMessage(DEL_STOP);
            }
        } else if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_PASUE")) {

            if (mVideoView != null)
                mVideoView.pause();
        } else if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_SEEK")) {

            // Seek requests are ignored until playPosition reaches 5. seekPosition is in seconds
            // and is turned into ms with a 1000 ms floor: 30 gives 30000, while 0 or 1 gives 1000.
            if (mVideoView != null && mPlaybackValue.playPosition >= 5) {

                if (mPlaybackValue.seekPosition * 1000 > 1000)
                    mVideoView.seekTo(mPlaybackValue.seekPosition * 1000);
                else
                    mVideoView.seekTo(1000);
            }
        } else if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.RTMP_SEEK_TO")) {
            if (mVideoView == null) {
                return;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            int seekto = extras.getInt("seekTo", 0);
            LeLog.d(TAG, "seekto = " + seekto);
            // Here the extra is already in ms; any value of 10 or less is replaced by 1000, so a
            // seekTo of 5 lands at one second.
            if (seekto > 10) {
                mVideoView.seekTo(seekto);
            } else {
                mVideoView.seekTo(1000);
            }
        } else if (!mType.equals("AD") && action.equals(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_VOLUME")) {
            if (mVideoView == null) {
                return;
            }
            try {
                int max = mAudioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int current = mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                int volume = mPlaybackValue.volume;
                // Sets the music stream to PlaybackState.volume with no UI flags; a failure is
                // only logged.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        volume, 0);
            } catch (Exception err) {
                LeLog.w(TAG, err);
            }
        } else if (mType.equals("AD") || !action.equals(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.STOP_VDIEOVIEW")) {
            // This branch is entered for every AD-type action and for non-AD actions other than
            // STOP_VDIEOVIEW that matched nothing above.
            if (action.equals(this.getApplicationContext()
                    .getPackageName() + "com.hpplay.happyplay.aw.PLAY_ERROR")) {
                // A play error sets the failed state and stores zero duration and position;
                // releaseResource keeps "playfaile" rather than replacing it with "stoped".
                PlayError = true;
                play_state = "playfaile";
                SharedPreferences.Editor medit =  prefMgr.edit();
                medit.putInt("video_duration",0);
                medit.putInt("video_position",0);
                medit.putString("video_state",play_state);
                medit.commit();
                medit.clear();
            } else if (action.equals(this.getApplicationContext()
                    .getPackageName() + PHONE_LINK_STATUS_CONNECT)) {
                this.phoneIsLink = true;
            } else if (action.equals(this.getApplicationContext()
                    .getPackageName() + PHONE_LINK_STATUS_DISCONNECT)) {
                this.phoneIsLink = false;
            } else if (action.equals(this.getPackageName() + "updatelogoposition")) {
                // 更新logo位置
                updateLogoPosition();
            }
        }

    }

    /**
     * The comment actions are plain strings without the package-name prefix, unlike the playback
     * actions. The flag keeps a repeat call from registering the receiver twice.
     */
    private void registbroadcast() {
        if (!mIsDanmumRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hpplay.happyplay.aw.DANMU_HIDE");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_SHOW");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_PAUSE");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_RESUME");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_SENDTEXT");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_SPEED");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_MAXLINES");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_ISBOTTOM");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_SENDPIC_TEXT");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_SENDTIMER");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_SENDTEXTLIVE");
            filter.addAction("com.hpplay.happyplay.aw.DANMU_OVERTEXT");
            registerReceiver(danmuBroadcastReceiver, filter);
            mIsDanmumRegister = true;
        }
    }

    /**
     * Builds a fresh filter of package-prefixed playback actions each time; onResume calls this as
     * well as initIJKPlayer.
     */
    private void registerReceivers() {
        mFilter = new IntentFilter();
        mFilter.addAction(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_PLAY");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_PASUE");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_VOLUME");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.RTMP_SEEK");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.RTMP_SEEK_TO");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName()
                + "com.hpplay.happyplay.aw.STOP_VDIEOVIEW");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.PLAY_ERROR");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START");
        mFilter.addAction(this.getApplicationContext()
                .getPackageName() + PHONE_LINK_STATUS_DISCONNECT);
        mFilter.addAction(this.getApplicationContext()
                .getPackageName() + PHONE_LINK_STATUS_CONNECT);
        mFilter.addAction(this.getApplicationContext()
                .getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_LELINK_AUDIO_START");
        mFilter.addAction(this.getPackageName() + "updatelogoposition");
        // From Android 13 a receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sReceiver, mFilter);
        }
        mIsRegister = true;
        LeLog.i(TAG, "registerReceivers");
    }

    /**
     * One-shot guard for releaseResource; onResume sets it back to false, so each resume allows
     * one teardown.
     */
    private boolean isRelease = false;

    /**
     * Called from onPause, onStop and onDestroy; synchronized together with isRelease so only the
     * first call per resume does work. Teardown order: release wake locks; stop both loops; mark
     * the session inactive with -1; store the final state; broadcast pause and stop; send the stop
     * status if needed; stop the player; unregister receivers; release the comment layer; finish.
     * Any exception is logged and the activity still finishes.
     */
    private synchronized void releaseResource() {

        try {
            if (!isRelease) {
                mVideoSession.mCurrentPosition = 0;
                isRelease = true;
                // Resets the shared orientation to 0, which is not ORIENTATION_PORTRAIT, so
                // updateLogoPosition would place the logo top-left.
                PlaybackState.getInstance().orientation = 0;
                LeLog.i(TAG, "releaseResource---- 0  ");
                if (wl != null) {
                    wl.release();
                }
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                if (isInitIJKPlayer) {
                    isstart = false;
                    if (mPlaybackValue != null) {
                        mPlaybackValue.playUrl = "";
                        // Removing what 0 ends the self-rescheduling speed broadcast loop.
                        while (mPlaybackInfoHandler.hasMessages(0))
                            mPlaybackInfoHandler.removeMessages(0);
                    }
                    isend = true;
                    // -1 in both fields marks no active session for anything that reads
                    // VideoSession.
                    mVideoSession.mCurrentPosition = -1;
                    mVideoSession.mCurrentDuration = -1;
                    mVideoSession.isPlaying = false;
                    LeLog.i(TAG, "releaseResource---- 1" + "  ");
                    // With GET_VALUE removed, the polling loop cannot fire again after teardown.
                    handler.removeMessages(GET_VALUE);

                    if (play_state != null && !play_state.equals("playfaile")) {
                        play_state = "stoped";
                    }
                    SharedPreferences.Editor medit =  prefMgr.edit();
                    medit.putInt("video_duration",0);
                    medit.putInt("video_position",0);
                    medit.putString("video_state",play_state);
                    medit.commit();
                    medit.clear();

                    LeLog.i(TAG, "releaseResource---- 2" + "  ");
                    getApplicationContext().sendBroadcast(
                            new Intent(getApplicationContext().getPackageName()
                                    + "com.hpplay.happyplay.aw.VIDEO_PASUE"));
                    getApplicationContext().sendBroadcast(
                            new Intent(getApplicationContext().getPackageName()
                                    + "com.hpplay.happyplay.aw.VIDEO_STOP"));

                    LeLog.i(TAG, "releaseResource1---- 3" + "  SDKConst.hasVideoNeedPlay " + SDKConst.hasVideoNeedPlay);
                    LeLog.i(TAG, "oncompletion");
                    // The stop status goes out only for non-AD playback and only when
                    // SDKConst.hasVideoNeedPlay shows no other video is queued. AIRPLAY sessions
                    // get the AirPlay status intent and every other type gets the DLNA one.
                    if (mType != null && !mType.equals("AD")) {
                        if (!SDKConst.hasVideoNeedPlay) {
                            Intent itt;
                            if (mType.equals("AIRPLAY")) {
                                itt = new Intent(
                                        "com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
                            } else {
                                itt = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
                            }
                            Bundle b = new Bundle();
                            b.putString("STATUS", "stopped");
                            b.putString("REASON", "stopped");
                            b.putString("SESSIONID", mAppleSessionID);
                            itt.putExtras(b);
                            LeLog.i(TAG, "releaseResource---- 4" + "  ");
                            // One install channel value also gets a forced mirror stop broadcast.
                            if (getMetaDataValue("InstallChannel", "sdk").equalsIgnoreCase("tcl")){
                                this.sendBroadcast(new Intent("com.hpplaysdk.happyplay.MIRROR_FORCE_STOP"));
                            }
                            if(!phoneIsLink){

                            }
                            LeLog.i(TAG, "releaseResource---- 5" + "  ");
                            // The status is skipped when it was already sent for this init, or
                            // when CompletionListener has already reported the end with reason
                            // "ended".
                            if(!bstoped && !mbOnComplete){
                                this.sendBroadcast(itt);
                                bstoped = true;
                            }
                            LeLog.i(TAG, "releaseResource---- 6" + "  ");
                        }
                    }
                    LeLog.i(TAG, "releaseResource---- a" + "  ");
                    // Cleared after the check above so the next player starts with no queued-video
                    // flag.
                    SDKConst.hasVideoNeedPlay = false;
                    Log.e(TAG, "SDKConst.hasVideoNeedPlay 22 "+SDKConst.hasVideoNeedPlay);
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();
                        mVideoView = null;
                    }
                    if(isstart) {
                        IjkMediaPlayer.native_profileEnd();
                    }

                    unRegisterReceivers();
                    LeLog.i(TAG, "releaseResource---- b" + "  ");
                    // The comment receiver is unregistered only if it was registered, and the view
                    // is released and set to null so later addDanmaku calls return early.
                    if (VideoPlayerIJK.USEDANMU || mIsDanmumRegister || mDanmakuView != null) {
                        unregistbroadcast();
                        if (mDanmakuView != null) {
                            mDanmakuView.release();
                            mDanmakuView = null;
                        }
                    }
                    LeLog.i(TAG, "releaseResource---- c" + "  ");
                    // Teardown always closes the activity, so a pause that reaches here ends
                    // playback rather than suspending it.
                    this.finish();
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
            this.finish();
        }
    }

    private void unRegisterReceivers() {
        LeLog.i(TAG, "mIsRegister = " + mIsRegister
                + ", sReceiver=" + sReceiver);
        // Clearing the flag before unregistering keeps a second call from unregistering twice.
        if (mIsRegister) {
            mIsRegister = false;
            if (sReceiver != null) {
                this.unregisterReceiver(sReceiver);
                sReceiver = null;
            }
        }
    }

    /**
     * 功能:注销弹幕广播
     */
    private void unregistbroadcast() {
        LeLog.i(TAG, "unregistbroadcast---- " + "mIsDanmumRegister=" + mIsDanmumRegister);
        if (mIsDanmumRegister) {
            unregisterReceiver(danmuBroadcastReceiver);
            mIsDanmumRegister = false;
        }
    }

    /**
     * 功能：接收播放控制广播
     */
    class PlaybackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                processAction(intent);
            }
        }
    }

    final void updateDanmaKu() {
    }

    /**
     * 功能：收到广播Logo位置发生改变，进行位置重置
     */
    private void updateLogoPosition() {
        if (mVideoLogoView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoLogoView.getLayoutParams();
            if (PlaybackState.getInstance().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.gravity = (Gravity.TOP | Gravity.RIGHT);
                params.rightMargin = UIUtils.getRelativeWidth(30);
                params.topMargin = UIUtils.getRelativeWidth(30);
            } else {
                params.gravity = (Gravity.TOP | Gravity.LEFT);
                params.leftMargin = UIUtils.getRelativeWidth(30);
                params.topMargin = UIUtils.getRelativeWidth(30);
            }
            mVideoLogoView.setLayoutParams(params);
        }
    }

    /**
     * Copies the current ad callback from the shared PlaybackState; called from init and again
     * from onResume so a callback replaced while paused is picked up.
     */
    public void SetADlinsten() {
        AddCaller = PlaybackState.getInstance().adCallback;
    }

    /**
     * requestWindowFeature has to run before setContentView, so the full-screen setup comes first.
     * A URL that fails WhiteList gets only the notice, and isInitIJKPlayer stays false, so the
     * lifecycle methods skip player teardown. An allowed URL stops mirroring, sets window flags
     * that wake the screen over the lock screen, and starts the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLog.d(TAG, "oncreat");
        LeLog.d(TAG, "PushReportUtilvideo class = " + getClass().getSimpleName());
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN),
                (WindowManager.LayoutParams.FLAG_FULLSCREEN));

        mContext = this.getApplicationContext();
        prefMgr = PreferenceManager.getDefaultSharedPreferences(this);

        mPlaybackValue = PlaybackState.getInstance();

        UIUtils.getScreenWidth(this);
        rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams elp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(elp);
        setContentView(rootView);

        // The URL is read here only for the whitelist check; initIJKPlayer reads and escapes it
        // again.
        mVideoPath = this.getIntent().getStringExtra("playurl").trim();
        if (!WhiteList.isWhiteList(mVideoPath)){
            Log.e(TAG,"******WhiteList no");
            ShowMsg = new TextView(this);
            ShowMsg.setTextColor(Color.WHITE);
            ShowMsg.setBackgroundColor(Color.parseColor("#4C8DE1"));
            ShowMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(40));
            ShowMsg.setText("尊敬的用户，该视频内容由于未经过审核，暂时无法在电视上播放");
            ShowMsg.setGravity(Gravity.CENTER);
            rootView.addView(ShowMsg);
            ShowMsg.setVisibility(View.VISIBLE);
            isWhiteList = false;
        } else {
            Log.e(TAG,"******WhiteList");
            isWhiteList = true;
            if ("mi".equals("douyu")) {
            }
            sendBroadcast(new Intent("com.hpplaysdk.happyplay.MIRROR_STOP"));
            // The channel comes from manifest meta-data and is "allcast" when the key is absent.
            String platform = getMetaDataValue("InstallChannel", "sdk");
            // Two channel values also hold a bright-screen wake lock that wakes the device; it is
            // released in releaseResource.
            if (platform.equals("pptv") || platform
                    .equals("pptvbox")) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                PowerManager pm = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "bright");
                wl.acquire();
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            initIJKPlayer();
        }
        // Cleared on every creation, so a queued-video flag set before this activity starts does
        // not carry into its teardown.
        SDKConst.hasVideoNeedPlay = false;
        LeLog.i(TAG, "SDKConst.hasVideoNeedPlay 11 "+SDKConst.hasVideoNeedPlay);
    }

    /**
     * Cancels the timer first, then runs teardown only if a player was set up; releaseResource may
     * already have run from onPause or onStop, in which case its guard makes this call do nothing.
     */
    @Override
    protected void onDestroy() {
        LeLog.i(TAG, "onDestroy");
        super.onDestroy();
        timer.cancel();
        if (isInitIJKPlayer) {
            releaseResource();
            mVideoSession.isActive = false;
            isstart = false;
            isPlaying = false;
            if (mPlaybackValue != null)
                mPlaybackValue.setActive(false);
        }
    }

    /**
     * For every channel except the two pptv-style values, pausing tears the player down and
     * finishes the activity, so leaving the screen ends playback.
     */
    @Override
    protected void onPause() {
        LeLog.i(TAG, "onPause");
        super.onPause();
        String platform = getMetaDataValue("InstallChannel", "sdk");
        if (!platform.equals("pptv") && !platform
                .equals("pptvbox") && !"douyu".equals("hisense")) {
            if (isInitIJKPlayer) {
                isstart = false;
                releaseResource();
            }
        }
    }

    /**
     * Re-arms a player that has been set up: picks up the current ad callback, swaps in a fresh
     * full wake lock, registers receivers again and marks PlaybackState active as an "ijk" player.
     * It clears misPrepared so keys wait for prepared, and clears isRelease so the next pause or
     * stop can tear down again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isInitIJKPlayer) {
            misEnd = false;
            SetADlinsten();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, "123");
            mWakeLock.acquire();
            registerReceivers();
            mPlaybackValue.setActive(true);
            mPlaybackValue.setPlayerType("ijk");
            isstart = true;
            misPrepared = false;
            mContinueNum = 0;
            mPlayNum = 0;
            miscontinuePlay = false;
            LeLog.d(TAG, "onResume");
            isRelease = false;
        }
    }

    /**
     * Teardown runs on every stop; its guard makes it a no-op after onPause has already torn down.
     * An "onstop" event is reported only when PlaybackState has mode 50 set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseResource();
        if (PlaybackState.getInstance().isMode(50)) {
            String name = PlaybackState.getInstance().name;
            String uid = PlaybackState.getInstance().uid;
            MyDataReported.getInstance().report(mContext, uid, "onstop", "", name, "");
        }
    }

    // 定时上报播放状态
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_VIDEOVIEW:

                    finish();

                    break;
                case GET_VALUE:    //获取和传入相关参数
                    if (isstart) {
                        if (mVideoView == null || mPlaybackValue == null) {
                            finish();
                            return;
                        }
                        if (!isend) {
                            // For example, progress 12 then 12 raises loadingCount to 1, and a
                            // following 13 sets it back to 0.
                            if (mPlaybackValue.lastProgress != mPlaybackValue.progress) {
                                loadingCount = 0;
                            } else {
                                loadingCount++;
                            }
                            mPlaybackValue.lastProgress = mPlaybackValue.progress;
                            if (AddCaller != null) {
                                AddCaller.onProgress();
                            }
                            String position = "";
                            String duration = "";
                            // Only AIRPLAY sessions report duration and position; for other types
                            // both extras are empty strings.
                            if (mType != null && mType.equals("AIRPLAY")) {
                                duration = String.valueOf(mPlaybackValue.duration);
                                int seek = (int) mVideoView.getCurrentPosition();
                                position = seek + "";

                            }
                            // 发送广播改变外网查询状态
                            String uid = PlaybackState.getInstance().uid;
                            Intent mintent = new Intent(mContext
                                    .getPackageName() + "com.hpplay.happyplay.aw.QUERY_PLAYSTATE");
                            Bundle b = new Bundle();
                            b.putString("duration", duration);
                            b.putString("position", position);
                            b.putString("uid", uid);
                            b.putString("TYPE", mType);
                            b.putString("SESSIONID", mAppleSessionID);
                            mintent.putExtras(b);
                            mContext.sendBroadcast(mintent);
                            handler.sendEmptyMessageDelayed(GET_VALUE, 1000);
                        } else {
                            return;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Reloads the stored path and restarts the player. Pending GET_VALUE messages are removed
     * before one is rescheduled, so only one polling loop runs.
     */
    public void startplay() {
        if (mVideoView != null) {
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();
            while (handler.hasMessages(GET_VALUE))
                handler.removeMessages(GET_VALUE);
            handler.sendEmptyMessageDelayed(GET_VALUE, 1000);
            mPlaybackValue.lastProgress = mPlaybackValue.progress;
            PlayErrorNum = 0;
        }
    }

    /**
     * Clearing misPrepared makes dispatchKeyEvent swallow keys again until the player reports
     * prepared.
     */
    public void stopplay() {
        misPrepared = false;
    }

    /**
     * 功能:接收外网广播，控制直播弹幕消息广播
     */
    BroadcastReceiver danmuBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            Bundle mbundle = intent.getExtras();

            if ("com.hpplay.happyplay.aw.DANMU_PAUSE".equals(action)) {
                USEDANMU = false;
                if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                    mDanmakuView.pause();
                }
            } else if ("com.hpplay.happyplay.aw.DANMU_RESUME".equals(action)) {
                USEDANMU = true;
                if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                    mDanmakuView.resume();
                }
            } else if ("com.hpplay.happyplay.aw.DANMU_HIDE".equals(action)) {
                USEDANMU = false;
                if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                    mDanmakuView.hide();
                }
            } else if ("com.hpplay.happyplay.aw.DANMU_SHOW".equals(action)) {
                USEDANMU = true;
                if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                    mDanmakuView.show();
                }
            } else if ("com.hpplay.happyplay.aw.DANMU_SENDTEXT".equals(action)) {
                if (USEDANMU) {
                    updateDanmaKu();
                    String text = mbundle.getString("text");
                    if(text != null){
                        addDanmaku(true, text);
                        if (mDanmakuView != null) {
                            mDanmakuView.invalidate();
                        }
                    }
                }
            } else if ("com.hpplay.happyplay.aw.DANMU_SPEED".equals(action)) {
                speed = mbundle.getFloat("speed");
            } else if ("com.hpplay.happyplay.aw.DANMU_MAXLINES".equals(action)) {
                int maxLines = mbundle.getInt("MaxLines");
                // The whole map is replaced, so any limits for types other than right-to-left
                // scrolling are dropped.
                maxLinesPair = new HashMap<Integer, Integer>();
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, maxLines);
            } else if ("com.hpplay.happyplay.aw.DANMU_OVERTEXT".equals(action)) {
                HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
                bOverText = mbundle.getBoolean("overtext");
                if (bOverText) {
                    // Overlap setting applies to the shared context immediately, unlike speed and
                    // bottom alignment.
                    mDanmaContext.preventOverlapping(null);
                }else {

                    overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
                    overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
                    mDanmaContext.preventOverlapping(overlappingEnablePair);
                }
            } else if ("com.hpplay.happyplay.aw.DANMU_ISBOTTOM".equals(action)) {
                bBottom = mbundle.getBoolean("isbottom");
            } else if ("com.hpplay.happyplay.aw.DANMU_SENDTIMER".equals(action)) {
                String text = mbundle.getString("text");
                // Priority is narrowed to a byte, keeping its low eight bits.
                byte b = (byte) mbundle.getInt("priority");
                // Defaults: right-to-left scrolling, 1200 ms extra offset, white text, and the
                // context's current transparency.
                int danmakuType = mbundle.getInt("type", BaseDanmaku.TYPE_SCROLL_RL);
                int padding = mbundle.getInt("padding");
                int offsettime = mbundle.getInt("offsettime", 1200);
                // The default size is the context's text scale truncated to an int, so a scale of
                // 1.2 gives 1.
                int size = mbundle.getInt("textSize", (int) mDanmaContext.scaleTextSize);
                int color = mbundle.getInt("textColor",Color.WHITE);
                int textShadowColor = mbundle.getInt("textShadowColor");
                int underlineColor = mbundle.getInt("underlineColor");
                int borderColor = mbundle.getInt("borderColor");
                int transparency = mbundle.getInt("transparency", mDanmaContext.transparency);
                if (USEDANMU) {
                    updateDanmaKu();
                    // A non-zero padding shows this broadcast's text now; padding 0 shows the text
                    // held from the previous broadcast and keeps this one. With "A" then "B", both
                    // at padding 0, the second broadcast shows "A".
                    if (padding != 0) {
                        if(text != null){
                            addDanmakuLive(false, text, b, danmakuType, padding, offsettime,size,color,textShadowColor,underlineColor,borderColor,transparency);
                            if (mDanmakuView != null) {
                                mDanmakuView.invalidate();
                            }
                        }
                    } else {
                        if(tmpDanmuKu != null){
                            addDanmakuLive(false, tmpDanmuKu, b, danmakuType, padding, offsettime,size,color,textShadowColor,underlineColor,borderColor,transparency);
                        }

                        if (mDanmakuView != null) {
                            mDanmakuView.invalidate();
                        }
                        tmpDanmuKu = text;
                    }
                }
            } else if ("com.hpplay.happyplay.aw.DANMU_SENDTEXTLIVE".equals(action)) {
                if (USEDANMU) {
                    updateDanmaKu();
                    String text = mbundle.getString("text");
                    // This path adds the comment through addDanmaku with isLive false, so it gets
                    // red text with a green border.
                    addDanmaku(false, text);
                    if (mDanmakuView != null) {
                        mDanmakuView.invalidate();
                    }
                }
            }
        }
    };

    /**
     * Set to true at the end of initIJKPlayer.
     */
    boolean isPrepared = false;

    /**
     * Download dialog and its widgets, created by initIJKSosWithUI and initDialogViewWithCode.
     */
    Dialog mMultiDialog = null;
    MProgressbar mMultiProgressbar;
    TextView mMultiSizeTxt;
    TextView mMultiNumTxt;
    /**
     * Number of library downloads queued by the last initIJKSosWithUI call: 0, 1 or 2.
     */
    int mTaskCount = 0;
    /**
     * true after initIJKPlayer; without it the lifecycle methods skip player teardown and keys are
     * swallowed for whitelisted URLs.
     */
    private boolean isInitIJKPlayer = false;

    /**
     * Both proxy hooks do nothing, so cached comment drawing needs no per-item setup or cleanup
     * here.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };
    private TextView ShowMsg;
    TextView ShowAD;
    AdCallback2 AddCaller;
    MediaController mMediaController;

    /**
     * Passed to MultiDownLoadTask when initIJKSosWithUI starts library downloads.
     */
    MultiDownLoadTask.MultiDownListener multiDownListener = new MultiDownProgressListener(this);

    /**
     * Bound to the main looper. Each message broadcasts msg.arg1 divided by 1024 as "speed" and
     * queues the next empty message one second later. Empty messages carry arg1 0 and so report 0;
     * an arg1 of 2048 would report 2. releaseResource removes what 0 to stop it.
     */
    public Handler mPlaybackInfoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            Intent receiveIntent = new Intent();
            receiveIntent.setAction("com.letv.be.update");
            Bundle receiveBundle = new Bundle();
            receiveBundle.putInt("speed", msg.arg1 / 1024);
            receiveIntent.putExtra("BundleSpeed", receiveBundle);
            mContext.sendBroadcast(receiveIntent);
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * misEnd is set by CompletionListener once it has handled a real end and is cleared in
     * onResume.
     */
    boolean misPrepared = false;
    int mContinueNum = 0;
    int mPlayNum = 0;
    boolean miscontinuePlay = false;
    boolean misEnd = false;

    /**
     * 播放事件监听
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            new CompletionListener(VideoPlayerIJK.this).onCompletion(mp);
        }
    };
    /**
     * Records the failure and counts it; returning true tells the player the error has been
     * handled.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            PlayError = true;
            play_state = "playfaile";
            PlayErrorNum++;
            return true;
        }
    };
    private VideoView.ActionPauseListener mListener = new VideoView.ActionPauseListener() {
        @Override
        public void onActionPause() {
            play_state = "pause";
        }
    };
    /**
     * Prepared is the point from which back and other keys reach the player in dispatchKeyEvent.
     */
    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            misPrepared = true;
            isPlaying = true;
        }
    };


    /**
     * Created from the extraValue extra in initIJKPlayer and consumed by the first end report,
     * from the back key or completion, which then sets it to null.
     */
    PushReportUtil mPushReportUtil;
    private String mExtraValue;

    /**
     * Timer task that adds 20 danmaku 20 ms apart, so each run takes about 400 ms.
     */
    static class AsyncAddTask extends TimerTask
    {
    	/**
    	 * Holds the activity strongly, and run() calls addDanmaku on the timer's thread, not the
    	 * main thread.
    	 */
    	final VideoPlayerIJK activity;

    	AsyncAddTask(VideoPlayerIJK activity)
    	{
    		super();
    		this.activity = activity;
    	}

    	@Override
    	public void run()
    	{
    		for (int i = 0; i < 20; i++)
    		{
    			activity.addDanmaku(true, "定时发送");
    			SystemClock.sleep(20L);
    		}
    	}
    }

    /**
     * Completion handler. It reports the end, then either runs the full end-of-media path or just
     * finishes.
     */
    static class CompletionListener implements IMediaPlayer.OnCompletionListener

    {
    	/**
    	 * Reads and updates the activity's fields directly, so it works only on an activity that
    	 * initIJKPlayer has set up.
    	 */
    	final VideoPlayerIJK activity;

    	CompletionListener(VideoPlayerIJK activity)
    	{
    		super();
    		this.activity = activity;
    	}

    	@Override
    	public void onCompletion(IMediaPlayer player)
    	{
    		LeLog.i("VideoPlayerActivity", "onCompletion mmmppp getdurent=" + activity.mVideoView.getDuration());
    		// The "onend" event is reported only when PlaybackState enables 48.
    		if (PlaybackState.getInstance().isEnabled(48))
    		{
    			String sessionId = PlaybackState.getInstance().reportSessionId;
    			String mediaId = PlaybackState.getInstance().reportMediaId;
    			MyDataReported.getInstance().reportEvent(activity.mContext, mediaId, "onend", "", sessionId, "");
    		}
    		if (activity.mPushReportUtil != null)
    		{
    			// The end report uses the full duration here, while the back key reports the
    			// current position.
    			activity.mPushReportUtil.onPlayEnded(activity.mVideoView.getDuration());
    			activity.mPushReportUtil = null;
    		}else{
    			LeLog.d("VideoPlayerActivity", "end mPushReportUtil == null");
    		}
    		// Set before branching, so it holds on every path, including the AD return.
    		activity.mbOnComplete = true;
    		// This is a real end only if misEnd is still false and the last sampled remaining time is
    		// at most 5000 ms, for example 57000 of 60000. Otherwise the activity finishes without
    		// stop broadcasts.
    		if (!activity.misEnd && (activity.mVideoSession.mCurrentDuration - activity.mVideoSession.mCurrentPosition <= 5000))
    		{
    			try
    			{
    				// The AD type hands completion to AddCaller and returns without finishing the
    				// activity.
    				if (activity.mType != null && activity.mType.equals("AD"))
    				{
    					if(activity.AddCaller != null)
    						activity.AddCaller.onAdComplete();
    					return;
    				}
    				// Stores the final duration and position with state "stoped" so readers of the
    				// preferences see the finished video.
    				SharedPreferences.Editor editor = activity.prefMgr.edit();
    				editor.putInt("video_duration", activity.mPlaybackValue.duration);
    				editor.putInt("video_position", activity.mPlaybackValue.position);
    				editor.putString("video_state", "stoped");
    				editor.commit();
    				editor.clear();
    				// The "media_completion" stop type lets receivers tell a natural end from the
    				// plain VIDEO_STOP sent by releaseResource.
    				Intent intent = new Intent(activity.getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
    				intent.putExtra("stoptype", "media_completion");
    				activity.getApplicationContext().sendBroadcast(intent);
    				LeLog.i("VideoPlayerActivity", "media_completion....");
    				Intent intent_dui;
    				if(activity.mType!=null && activity.mType.equals("AIRPLAY"))
    					intent_dui = new Intent("com.hpplaysdk.happyplay.QUERY_AIRPLAY_STATUS");
    				else
    					intent_dui = new Intent("com.hpplaysdk.happyplay.QUERY_DLNA_STATUS");
    				Bundle bundle_dui2 = new Bundle();
    				bundle_dui2.putString("STATUS", "stopped");
    				// Reason "ended" here, against "stopped" in releaseResource, which
    				// mbOnComplete now keeps from sending a second status.
    				bundle_dui2.putString("REASON", "ended");
    				bundle_dui2.putString("SESSIONID", activity.mAppleSessionID);
    				intent_dui.putExtras(bundle_dui2);
    				activity.mContext.sendBroadcast(intent_dui);
    				// Set before finish so a repeated completion call takes the else branch and
    				// only finishes.
    				activity.misEnd = true;
    				activity.finish();
    			}
    			catch (Exception e)
    			{
    				LeLog.w("VideoPlayerActivity", e);
    			}
    		}
    		else
    		{
    			activity.finish();
    		}
    	}
    }
}
