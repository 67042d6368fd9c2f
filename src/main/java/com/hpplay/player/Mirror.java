/*
 * Shows an incoming mirrored screen full-screen. onCreate builds the video surface and its overlay
 * views in initUI, then initMirrored reads the preferences and registers MirrorReceiver, whose
 * broadcasts resize the surface, switch the display mode, black out the picture or show tips. The
 * rendering surface, from either a SurfaceView callback or the TextureView listener, is published
 * into the shared PlaybackState object and, when the native player is selected, handed to it
 * through func15. MirrorHandler runs on the main looper and drives the timed work by message
 * number: a once-a-second session check that can close the screen, per-second statistics, bitrate
 * sampling and a wake-lock release. onResume starts these loops and sends a start report; onPause,
 * onStop and onDestroy stop them, shut the decoder or detach the player surface and send a stop
 * report, with branches chosen by the InstallChannel application metadata.
 */
package com.hpplay.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.common.utils.LeLog;
import com.hpplay.core.ViewTypeManager;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.happyplay.happyplay;
import com.hpplay.lelink.MyDataReported;
import com.hpplay.util.ResourceUtil;
import com.hpplay.util.UIUtils;
import com.hpplay.util.Util;
import com.hpplay.util.WhiteList;
import com.hpplay.util.logo;
import com.hpplay.util.logo1;
import com.hpplay.util.logo2;
import com.hpplay.util.logo3;
import com.hpplay.util.logoE;
import com.hpplay.util.logoE1;
import com.hpplay.util.logoE2;
import com.hpplay.util.logoE3;
import com.hpplay.view.BlackUserController;
import com.hpplay.view.NewUserController;
import com.hpplay.view.ToastMaker;
import com.squareup.picasso.Picasso;
import com.tencent.stat.StatService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Mirror extends Activity implements TextureView.SurfaceTextureListener
{
    private static final String LOG_TAG = "MirrorPlayer";
    /**
     * Set true in onCreate and false as the last step of onDestroy; being public and static, it
     * can be read without a reference to the activity.
     */
    public static boolean isRunning = false;
    /**
     * Acquired in onCreate only for the two install channels that onCreate checks; message 31
     * releases it two seconds after a resume if it is still held, and onStop releases it for those
     * same channels.
     */
    PowerManager.WakeLock brightWakeLock;
    private AlphaAnimation fadeInAnimation;
    // ============================ Flow Control / State Variables ============================
    private final int initialState = 1;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Lets the net-check alarm show the network tip and start polling only once for this activity
     * instance; the first alarm that passes the check clears it.
     */
    private boolean isNetCheckPending = true;
    /**
     * isSizeChange becomes true on the first landscape frame size, and isFirstShowSet records that
     * the portrait settings reminder has been shown; the MIRROR_SIZE_CHANGED branch uses both to
     * decide whether to remind.
     */
    private boolean isFirstShowSet = false;
    private boolean isSizeChange = false;

    // ============================ Message Type Constants ============================
    private final int msgStatsRefresh = 3;
    /**
     * These numbers match the literal message codes used with handler; MirrorHandler acts on 3, 5,
     * 6, 7, 8 and 31 among them, plus code 1, which has no named field.
     */
    private final int msgSessionCheck = 5;
    private final int msgStopStream = 6;
    private final int msgHideTips = 7;
    private final int msgNetPoll = 8;
    private final int msgSurfaceCheck = 9;
    private final int msgBitrateUpdate = 10;
    private final int msgReconnect = 11;
    private final int msgShowRemind = 12;
    private final int msgResumeCheck = 20;
    private final int msgPauseCheck = 21;
    private final int msgReportTick = 29;
    private final int msgCleanup = 30;
    private final int msgRelease = 31;

    // ============================ Display Mode Constants ============================
    private final int displayModeFill = 1;
    /**
     * Value 2 of the mirror_display_mode_index preference stretches the surface to the whole
     * screen; value 1 keeps the stream's own size, and 0 fits the stream inside the screen keeping
     * its shape.
     */
    private final int displayModeStretch = 2;

    // ============================ Screen / Display Dimensions ============================
    int screenWidth;
    /**
     * Real display size in pixels, taken with getRealSize in onResume, or on demand when a size
     * broadcast finds either value still zero.
     */
    int screenHeight;
    /**
     * Size last applied to the video view. Each new size is compared with it so the layout only
     * changes when the size differs; onResume resets it to the screen size, so after a resume any
     * stream size other than full screen gets applied.
     */
    int lastWidth = 0;
    int lastHeight = 0;
    /**
     * Read from preferences in initMirrored and on every display-mode broadcast; both readers
     * bring it into the range 0 to 2.
     */
    private int displayMode;
    private int displayRotation = 0;

    // ============================ UI Components ============================
    private SurfaceView surfaceView;
    private TextureView textureView;
    /**
     * Black full-size cover over the video: shown on MIRROR_OPTION_CHANGED and hidden on the next
     * size change, in both cases only for a white-listed device.
     */
    private ImageView blackMask;
    ImageView wifiIcon;
    /**
     * Settings button at the bottom right; updateControlsVisibility shows it only while
     * PlaybackState reports the mirror settings open and the device is white-listed.
     */
    LinearLayout settingsLayout;
    /**
     * Network warning bar with a Wi-Fi icon. The net-check alarm shows it, NetCheckTimerTask hides
     * it once a network is connected, and while it is visible Enter acts on it in
     * dispatchKeyEvent.
     */
    RelativeLayout netTipLayout;
    /**
     * Bottom-right text that shows either the 5 GHz advice after the first resume or the
     * per-second frames/packets/kilobytes figures when showFps is on.
     */
    TextView statsText;
    private TextView policyTipText;
    TextView recommendText;
    TextView netTipText;
    private LinearLayout tipsBar;
    ImageView tipsImage;
    /**
     * Created only when PlaybackState.showLogo is set, so every user of it checks for null first.
     */
    ImageView logoImage = null;
    ProgressBar loadingBar;
    /**
     * Full-screen overlays swapped by the shownewuser and showblackuser broadcasts; while one is
     * showing, dispatchKeyEvent gives it the keys first.
     */
    private NewUserController newUserController;
    private BlackUserController blackUserController;

    // ============================ Lifecycle Flags ============================
    private boolean isExiting = false;
    private boolean isSessionClosed = false;
    private long lastBackPressTime = 0L;
    private long lastPauseTime = 0L;

    // ============================ Stream / Playback State ============================
    long lastBytesT = 0L;
    long bytesDeltaT = 0L;
    int lastBytesS = 0;
    int lastBytesU = 0;
    /**
     * Differences computed once in onResume against the stored baselines, clamped at zero when a
     * counter is now lower than its baseline.
     */
    int bytesDeltaS = 0;
    int bytesDeltaU = 0;
    /**
     * True once a surface has been taken from either callback. It stops the same surface from
     * being handed over twice and tells the pause, stop and destroy paths whether the player must
     * be detached.
     */
    boolean surfaceReady;
    /**
     * One of "amlogicPort", "textureView" or "surfaceView", chosen from the launch intent's action
     * in initUI; it decides which view the size broadcasts resize.
     */
    private String surfaceType = "";
    /**
     * Set in initMirrored when PlaybackState.playerType is 0. The native player then receives
     * surfaces through func15; otherwise the pause paths stop the decoder held in PlaybackState.
     */
    boolean useHappyPlay = false;
    /**
     * Only the first resume with a connected stream may show the 5 GHz advice; later resumes just
     * schedule message 1 at 100 ms.
     */
    private boolean isFirstResume = true;
    happyplay happyPlayer;

    // ============================ Channel / Config Flags ============================
    private String installChannel;
    /**
     * Channel names compared, ignoring case, with the InstallChannel metadata to switch
     * vendor-specific steps.
     */
    private String tclChannel = "tcl";
    private String changhongChannel = "changhong";
    private String hualuChannel = "hualu";
    private String channelName = "";
    boolean showRecommendText = false;
    boolean isWifiTipEnabled = true;
    int resumeCount = 0;
    int idleCount = 0;

    // ============================ Networking / Session ============================
    private long lastSyncTime = 0L;
    /**
     * Random id drawn in onResume and sent with both the resume report and the matching stop
     * report in onPause, so the two can be paired.
     */
    private int sessionId = 0;
    /**
     * Starts at 0, and the net alarm sets it to 3. In dispatchKeyEvent, state 1 makes Enter open
     * the network check page, while 2 or 3 make Enter stop mirroring.
     */
    int netCheckState = 0;
    Timer netCheckTimer = new Timer();
    /**
     * Assigned in initMirrored before registerMirrorReceiver runs, so the broadcast branches that
     * read it always find it set.
     */
    private SharedPreferences prefs;
    /**
     * Set by the back press exit, by Enter on the net tip or the settings shortcut, and by
     * MIRROR_STOP; cleared at the end of each onResume.
     */
    boolean isExitRequested = false;
    /**
     * Read from WhiteList in onCreate before initUI. When false, a notice text replaces the logo,
     * and the black mask and settings button stay off.
     */
    private boolean isWhiteListed = true;
    /**
     * Reset to zero on each resume and passed into the stop report in onPause.
     */
    int sendCount = 0;
    /**
     * Sums over the once-a-second samples of message 8: totalBytesA in KiB received, totalBytesB
     * in frames received. onPause divides each by sampleCount to get per-second averages.
     */
    int totalBytesA = 0;
    /**
     * Counter values at the previous sample; message 8 measures from them and then moves them
     * forward.
     */
    int startBytesS = 0;
    int sendFailures = 0;
    int totalBytesB = 0;
    int startBytesT = 0;
    int sampleCount = 0;

    // ============================ Broadcasts ============================
    private IntentFilter receiverFilter = null;
    private MirrorReceiver receiver;
    /**
     * Guards unregisterMirrorReceiver, because unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    // ============================ Service / Thread ============================
    PlaybackState playbackService;
    private boolean isLaunched;
    Thread playThread;

    // ============================ Wakelocks ============================
    PowerManager.WakeLock playWakeLock;

    /**
     * A Handler built with no looper argument binds to the thread that constructs the activity; it
     * runs the logo hide task and NetCheckTimerTask's UI update.
     */
    Handler uiHandler;
    Runnable hideLogoTask;

    // ============================ Constructor ============================
    public Mirror()
    {
        // Each helper gets a back reference to this activity and nothing is started here. They
        // must exist before onCreate, because initUI registers surfaceCallback and initMirrored
        // registers the receiver.
        this.receiver = new MirrorReceiver(this);
        this.receiverRegistered = false;
        this.playbackService = PlaybackState.getInstance();
        this.isLaunched = false;

        this.uiHandler = new Handler();
        this.hideLogoTask = new HideLogoRunnable(this);
        this.handler = new MirrorHandler(this);
        this.netCheckTask = new NetCheckTimerTask(this);
        this.surfaceCallback = new MirrorSurfaceCallback(this);
        this.playThread = new Thread(new PlayThreadRunnable(this));
    }

    // ============================ Utility Methods ============================

    /**
     * Reads an application metadata value, or "allcast" when it is missing.
     */
    private String readMetaData(String key) {
        Object value = null;
        PackageManager packageManager = getPackageManager();
        try
        {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so a missing block and a
            // missing key both end with "allcast".
            if (appInfo != null && appInfo.metaData != null)
            {
                value = appInfo.metaData.get(key);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LeLog.w(LOG_TAG, e);
            return "allcast";
        }
        // Non-string values, such as numbers in the manifest, come back through toString.
        return (value==null)?"allcast":value.toString();
    }

    private String getMetaOrDefault(String key, String defaultVal) {
        // readMetaData returns "allcast" rather than null for a missing key, and that value is
        // what reaches the caller.
        String val = readMetaData(key);
        return val != null ? val : defaultVal;
    }

    /**
     * Returns null when the text is not valid Base64, since decode then throws and the catch logs
     * it, or when the bytes do not form an image BitmapFactory can read.
     */
    public Bitmap decodeBase64Bitmap(String encodedStr) {
        Bitmap result = null;
        try {
            byte[] decoded = Base64.decode(encodedStr, Base64.DEFAULT);
            result = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Exception e) {
            LeLog.w(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Encodes losslessly as PNG; the quality value is ignored for PNG output.
     */
    private byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Scales a pixel size drawn for a 1080-pixel-high screen to the real height. For example, 15
     * on a 720-pixel display gives 720 * 15 / 1080 = 10, and on a 2160-pixel display gives 30.
     */
    private int scaleForDisplay(int originalValue) {
        int screenHeightPixels = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        float ratio = 1080.0f;

        // A height of zero or less leaves the value unscaled.
        if (screenHeightPixels > 0) {
            return (int) (screenHeightPixels * originalValue / ratio);
        }
        return originalValue;
    }

    /**
     * GETs a fixed address with a 5-second connect timeout and returns the trimmed body. Any IO
     * error, a status other than 200, or a redirect gives an empty string.
     */
    public String fetchRemoteText() {
        String url;
        byte[] buffer = new byte[1048576];
        String result = "";
        if ("release".equals("debuge"))
            url = "http://api.tvcast.example:8088/?c=tv&a=tv_network&type=1";
        else
            url = "http://api.tvcast.example/?c=tv&a=tv_network&type=1";
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String returnedUrl = connection.getURL().toString();
                // A response served from a different address after a redirect is ignored, so the
                // result stays empty.
                if (returnedUrl.equals(url)) {
                    int contentLength = connection.getContentLength();
                    is = connection.getInputStream();
                    byte[] ctx = new byte[4096];
                    int offset = 0;
                    // Chunks of up to 4096 bytes are appended to buffer at offset until read
                    // returns -1; offset then holds the total length copied out below.
                    while ((contentLength = is.read(ctx)) > 0) {
                        System.arraycopy(ctx, 0, buffer, offset, contentLength);
                        offset += contentLength;
                    }
                    byte[] data = new byte[offset];
                    System.arraycopy(buffer, 0, data, 0, offset);
                    // Decoded with the platform's default charset.
                    result = new String(data);
                    is.close();
                }
            }
        } catch (MalformedURLException e) {
            LeLog.w(LOG_TAG, e);
        } catch (IOException e) {
            LeLog.w(LOG_TAG, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LeLog.w(LOG_TAG, e);
                }
            }
            // The connection is released whether or not the read succeeded.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result.trim();
    }

    /**
     * Announces that the mirror surface is being created, only for the install channel named in
     * tclChannel; onCreate calls it before the views exist.
     */
    public void sendCreateSurfaceBroadcast()
    {
        if ((getMetaOrDefault("InstallChannel", "sdk").equalsIgnoreCase(this.tclChannel))
                || ("douyu".contains(this.tclChannel)))
        {
            LeLog.d(LOG_TAG, "send com.hpplay.happyplay.aw.createsurfaceview");
            Intent createView = new Intent("com.hpplay.happyplay.aw.createsurfaceview");
            sendBroadcast(createView);
        }
    }

    /**
     * onDestroy calls this with no channel check, so the destroy notice goes out even where no
     * create notice was sent.
     */
    public void sendDestroySurfaceBroadcast()
    {
        Intent destroyView = new Intent("com.hpplay.happyplay.aw.destorysurfaceview");
        sendBroadcast(destroyView);
        LeLog.d(LOG_TAG, "send com.hpplay.happyplay.aw.destorysurfaceview");
    }

    /**
     * Only the language decides: any "zh" locale counts, whatever its country.
     */
    public boolean isChineseLocale()
    {
        boolean isCN = false;
        Locale local = Locale.getDefault();
        String language = local.getLanguage();
        local.getCountry().toLowerCase();
        if ("zh".equals(language))
        {
            isCN = true;
        }
        return isCN;
    }

    // ============================ Broadcast Receiver ============================

    /**
     * Forwards the registered mirror broadcasts to {@link #handleBroadcastIntent(Intent)}.
     */
    public static class MirrorReceiver extends BroadcastReceiver
    {
        final Mirror mirror;

        public MirrorReceiver(Mirror mirror) {
            this.mirror = mirror;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler is called on the main thread, so
            // handleBroadcastIntent may touch views directly.
            mirror.handleBroadcastIntent(intent);
        }
    }

    private void registerMirrorReceiver()
    {
        this.receiverFilter = new IntentFilter();
        this.receiverFilter.addAction("com.hpplaysdk.happyplay.MIRROR_STOP");
        this.receiverFilter.addAction("com.hpplaysdk.happyplay.MIRROR_SIZE_CHANGED");
        this.receiverFilter.addAction("com.hpplaysdk.happyplay.MIRROR_DISPLAYMODE_CHANGED");
        this.receiverFilter.addAction("com.hpplaysdk.happyplay.MIRROR_TIPS_DISABLED");
        this.receiverFilter.addAction("com.hpplay.happyplay.MIRROR_OPTION_CHANGED");
        // The last three actions carry the package name as a prefix, so only senders that build
        // the same prefixed string reach these branches.
        this.receiverFilter.addAction(getApplicationContext().getPackageName() + "com.hpplaysdk.happyplay.aw.CHECK_NET_ALARM");
        this.receiverFilter.addAction(getPackageName() + "shownewuser");
        this.receiverFilter.addAction(getPackageName() + "showblackuser");
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, this.receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, this.receiverFilter);
        }
        this.receiverRegistered = true;
    }

    private void unregisterMirrorReceiver()
    {
        if (this.receiverRegistered)
        {
            // The flag is cleared before unregistering, so a second call does nothing.
            this.receiverRegistered = false;
            unregisterReceiver(this.receiver);
        }
    }

    /**
     * Handle intent actions from the MirrorReceiver.
     */
    private void handleBroadcastIntent(Intent intent)
    {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        LeLog.i(LOG_TAG, "" + action);
        if (action.equals("com.hpplaysdk.happyplay.MIRROR_STOP"))
        {
            // isExiting keeps a later back press from running its exit path again; finish then
            // leads through onPause, onStop and onDestroy.
            this.isExiting = true;
            this.isExitRequested = true;
            finish();
        }
        else if (action.equals("com.hpplaysdk.happyplay.MIRROR_TIPS_DISABLED"))
        {
            // tipsImage exists only when initUI built it for the channel test there.
            if (this.tipsImage != null)
            {
                this.tipsImage.setVisibility(View.INVISIBLE);
            }
        }
        else if (action.equals("com.hpplaysdk.happyplay.MIRROR_SIZE_ADJUST"))
        {
            Bundle ext = intent.getExtras();
            // Missing extras fall back to the current screen size; the view of the current surface
            // type is given exactly this size, centered.
            int w = ext.getInt("WIDTH", this.screenWidth);
            int h = ext.getInt("HEIGHT", this.screenHeight);
            this.playbackService.mirrorSurfaceWidth = w;
            this.playbackService.mirrorSurfaceHeight = h;
            this.lastHeight = h;
            this.lastWidth = w;
            if (!intent.getAction().equals("amlogicPort"))
            {
                if (this.surfaceType.equals("textureView"))
                {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
                    this.textureView.setLayoutParams(params);
                }
                else
                {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
                    this.surfaceView.setLayoutParams(params);
                }
            }
            this.playbackService.isSurfaceSizeSet = true;
        }
        else if (action.equals("com.hpplaysdk.happyplay.MIRROR_SIZE_CHANGED"))
        {
            LeLog.i(LOG_TAG, "**********MIRROR_SIZE_CHANGED*******************");
            // A size change puts a hidden logo back on top and, if PlaybackState sets a show time,
            // schedules its hiding again.
            if (this.logoImage != null
                    && this.logoImage.getVisibility() == View.INVISIBLE)
            {
                this.logoImage.bringToFront();
                this.logoImage.setVisibility(View.VISIBLE);
                if (this.playbackService.logoShowTime != 0)
                {
                    this.uiHandler.postDelayed(this.hideLogoTask, this.playbackService.logoShowTime);
                }
            }
            // The black cover raised by MIRROR_OPTION_CHANGED comes down once the new picture size
            // arrives.
            if ((this.isWhiteListed) &&
                    (this.blackMask.getVisibility() == View.VISIBLE))
            {
                this.blackMask.setVisibility(View.INVISIBLE);
            }
            Bundle ext = intent.getExtras();
            // Each missing extra falls back to the last stream width, height and rotation stored
            // in PlaybackState.
            int w = ext.getInt("WIDTH", this.playbackService.mirrorWidth);
            int h = ext.getInt("HEIGHT", this.playbackService.mirrorHeight);
            int r = ext.getInt("ROTATION", this.playbackService.mirrorRotation);
            LeLog.d(LOG_TAG, "***************mw1=" + w + ",mh1=" + h + ",isFirstShowSet=" + this.isFirstShowSet + ",isSizeChange=" + this.isSizeChange
                    + ",mPlaybackService.isAndroidMirror=" + this.playbackService.isAndroidMirror);
            // The settings reminder logic runs only for streams that are not an Android mirror;
            // for those, the settings button is hidden first.
            if (!this.playbackService.isAndroidMirror)
            {
                if (this.settingsLayout != null) {
                    this.settingsLayout.setVisibility(View.INVISIBLE);
                }
                // Portrait frames trigger the 30-second settings reminder. Before any landscape
                // frame has come, every portrait size change reminds; after one has, only the
                // first portrait change reminds, because isFirstShowSet then stays true.
                if (h > w)
                {
                    if ((!this.isFirstShowSet) && (this.isSizeChange))
                    {
                        this.isFirstShowSet = true;
                        // mirror_btn_remind defaults to 1; a value of 0 or less turns the reminder
                        // off.
                        int time = this.prefs.getInt("mirror_btn_remind", 1);
                        if (time > 0)
                        {
                            // Mode 2 shows the settings button and hides the net tip; the posted
                            // runnable hides the button again after 30 seconds unless the net tip
                            // is showing by then.
                            updateControlsVisibility(2);
                            this.handler.postDelayed(new SizeChangeRemindRunnable(this), 30000L);
                        }
                    }
                    else if (!this.isSizeChange)
                    {
                        this.isFirstShowSet = true;
                        int time = this.prefs.getInt("mirror_btn_remind", 1);
                        if (time > 0)
                        {
                            updateControlsVisibility(2);
                            this.handler.postDelayed(new PortraitRemindRunnable(this), 30000L);
                        }
                    }
                }
                else
                {
                    this.isSizeChange = true;
                }
            }
            // The surface is only resized while PlaybackState reports a mirror connection.
            if (this.playbackService.isMirrorConnected)
            {
                if ((this.screenHeight == 0)
                        || (this.screenWidth == 0))
                {
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getRealSize(size);
                    this.screenWidth = size.x;
                    this.screenHeight = size.y;
                    this.lastWidth = this.screenWidth;
                    this.lastHeight = this.screenHeight;
                }
                // A zero width or height from the sender means the full screen in that dimension.
                if (h == 0) {
                    h = this.screenHeight;
                }
                if (w == 0) {
                    w = this.screenWidth;
                }
                // Mode 0, and any mode above 2, fits the stream inside the screen with its shape
                // kept. On a 1920x1080 screen a 720x1280 stream has er 0.5625, below sr, so h =
                // 1080 and w = (int)(1080 * 0.5625) = 607. A 2000x800 stream has er 2.5, so w =
                // 1920 and h = 768. Mode 2 fills the screen and mode 1 keeps the stream size.
                float sr = (float) this.screenWidth / this.screenHeight;
                float er = (float) w / h;
                if (this.displayMode == 0)
                {
                    if (er > sr)
                    {
                        w = this.screenWidth;
                        h = (int)(w / er);
                    }
                    else
                    {
                        h = this.screenHeight;
                        w = (int)(h * er);
                    }
                }
                else if (this.displayMode != 1)
                {
                    if (this.displayMode == 2)
                    {
                        w = this.screenWidth;
                        h = this.screenHeight;
                    }
                    else if (er > sr)
                    {
                        w = this.screenWidth;
                        h = (int)(w / er);
                    }
                    else
                    {
                        h = this.screenHeight;
                        w = (int)(h * er);
                    }
                }
                LeLog.d(LOG_TAG, "mIndexDisplayMode:" + r + ",w:" + w + ",h:" + h);
                // The layout is only touched when the computed size differs from the one last
                // applied; otherwise the size is merely marked as set.
                if ((this.lastWidth != w) || (this.lastHeight != h))
                {
                    this.lastWidth = w;
                    this.lastHeight = h;
                    LeLog.i(LOG_TAG, "aaaaawidth1 =" + w + " height1=" + h);
                    LeLog.d(LOG_TAG, "mSurfaceType=" + this.surfaceType);
                    // No view is resized for this surface type; the size is marked as set at once.
                    if (this.surfaceType.equals("amlogicPort"))
                    {
                        LeLog.d(LOG_TAG, "amlogicPort");
                        this.playbackService.isSurfaceSizeSet = true;
                    }
                    else if (this.surfaceType.equals("textureView"))
                    {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
                        this.textureView.setLayoutParams(params);
                        this.playbackService.isSurfaceSizeSet = true;
                    }
                    else if (this.useHappyPlay)
                    {
                        // Hiding the SurfaceView destroys its surface and showing it creates one
                        // at the new size. MirrorSurfaceCallback then passes the new surface to
                        // the player and marks the size set, so this path does not set
                        // isSurfaceSizeSet itself.
                        if (this.playbackService.playerMode.equals("D"))
                        {
                            ViewGroup.LayoutParams params = this.surfaceView.getLayoutParams();
                            params.width = w;
                            params.height = h;
                            this.happyPlayer.func15(null);
                            this.surfaceView.setVisibility(View.INVISIBLE);
                            this.surfaceView.setLayoutParams(params);
                            this.surfaceView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
                            this.surfaceView.setLayoutParams(params);
                            this.playbackService.isSurfaceSizeSet = true;
                        }
                    }
                    else
                    {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
                        this.surfaceView.setLayoutParams(params);
                        this.playbackService.isSurfaceSizeSet = true;
                    }
                    // A landscape picture makes the logo fully transparent but keeps it on top; a
                    // portrait or square one shows it at 0.618 alpha.
                    if ((this.playbackService.showLogo) && (this.logoImage != null))
                    {
                        if (w > h)
                        {
                            this.logoImage.setAlpha(0.0F);
                            this.logoImage.bringToFront();
                        }
                        else
                        {
                            this.logoImage.setAlpha(0.618F);
                            this.logoImage.bringToFront();
                        }
                    }
                }
                else
                {
                    // The same size as before needs no new layout, only the size-set flag and the
                    // logo alpha.
                    this.playbackService.isSurfaceSizeSet = true;
                    if ((this.playbackService.showLogo) && (this.logoImage != null))
                    {
                        if (w > h)
                        {
                            this.logoImage.setAlpha(0.0F);
                            this.logoImage.bringToFront();
                        }
                        else
                        {
                            this.logoImage.setAlpha(0.618F);
                            this.logoImage.bringToFront();
                        }
                    }
                }
            }
        }
        else if (action.equals("com.hpplaysdk.happyplay.MIRROR_DISPLAYMODE_CHANGED"))
        {
            // The stored index is reduced modulo 1920 and then modulo 16, and anything above 2
            // becomes 0. For example, 5 stays 5 after both steps and so becomes 0, while 2 stays 2
            // and stretches.
            this.displayMode = this.prefs.getInt("mirror_display_mode_index", 0);
            this.displayMode %= 1920;
            this.displayMode %= 16;
            if (this.displayMode > 2) {
                this.displayMode = 0;
            }
            if (this.playbackService.isMirrorConnected)
            {
                int tw;
                int th;
                if ((this.screenHeight == 0)
                        || (this.screenWidth == 0))
                {
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getRealSize(size);
                    this.screenWidth = size.x;
                    this.screenHeight = size.y;
                    this.lastWidth = this.screenWidth;
                    this.lastHeight = this.screenHeight;
                }
                // This branch reads no extras: it starts from the stream size in PlaybackState,
                // with a zero side replaced by the screen side, and applies the same fit rules as
                // the size-change branch.
                tw = this.playbackService.mirrorWidth;
                th = this.playbackService.mirrorHeight;
                if (th == 0) {
                    th = this.screenHeight;
                }
                if (tw == 0) {
                    tw = this.screenWidth;
                }
                float sr = (float) this.screenWidth / this.screenHeight;
                float er = (float) tw / th;
                if (this.displayMode == 0)
                {
                    if (er > sr)
                    {
                        tw = this.screenWidth;
                        th = (int)(tw / er);
                    }
                    else
                    {
                        th = this.screenHeight;
                        tw = (int)(th * er);
                    }
                }
                else if (this.displayMode != 1)
                {
                    if (this.displayMode == 2)
                    {
                        tw = this.screenWidth;
                        th = this.screenHeight;
                    }
                    else if (er > sr)
                    {
                        tw = this.screenWidth;
                        th = (int)(tw / er);
                    }
                    else
                    {
                        th = this.screenHeight;
                        tw = (int)(th * er);
                    }
                }
                // Unlike the size-change branch, the new size is applied even when it equals the
                // last one.
                this.lastWidth = tw;
                this.lastHeight = th;
                if (!intent.getAction().equals("amlogicPort"))
                {
                    if (this.surfaceType.equals("textureView"))
                    {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tw, th, Gravity.CENTER);
                        this.textureView.setLayoutParams(params);
                    }
                    else
                    {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tw, th, Gravity.CENTER);
                        this.surfaceView.setLayoutParams(params);
                    }
                }
                this.playbackService.isSurfaceSizeSet = true;
                if ((this.playbackService.showLogo) && (this.logoImage != null))
                {
                    if (tw > th)
                    {
                        this.logoImage.setAlpha(0.0F);
                        this.logoImage.bringToFront();
                    }
                    else
                    {
                        this.logoImage.setAlpha(0.618F);
                        this.logoImage.bringToFront();
                    }
                }
            }
        }
        else if (action.equals("com.hpplay.happyplay.MIRROR_OPTION_CHANGED"))
        {
            // Only white-listed devices black out the picture; the cover stays until the next
            // MIRROR_SIZE_CHANGED.
            if (this.isWhiteListed)
            {
                this.blackMask.bringToFront();
                this.blackMask.setVisibility(View.VISIBLE);
            }
        }
        else if (action.equals(getApplicationContext().getPackageName() + "com.hpplaysdk.happyplay.aw.CHECK_NET_ALARM"))
        {
            if (!"douyu".equals("fengxing"))
            {
                // Acts only when PlaybackState enables net checks and this activity has not yet
                // handled an alarm.
                if ((this.playbackService.isNetCheckEnabled) && (this.isNetCheckPending))
                {
                    this.isNetCheckPending = false;
                    // State 3 makes Enter on the tip send the force-stop broadcast; mode 1 shows
                    // the tip and hides the settings button.
                    this.netCheckState = 3;
                    updateControlsVisibility(1);
                    if (this.netCheckTimer != null) {
                        // A Timer cancelled in onPause or onStop cannot schedule again, so a new
                        // one is used. Polls every 500 ms, starting 500 ms from now.
                        this.netCheckTimer.cancel();
                        this.netCheckTimer = new Timer();
                        this.netCheckTimer.schedule(this.netCheckTask, 500L, 500L);
                    }
                }
            }
        }
        else if (action.equals(getPackageName() + "shownewuser"))
        {
            // The two user overlays are mutually exclusive: each broadcast hides one before
            // showing the other.
            this.blackUserController.hide();
            this.newUserController.show();
        }
        else if (action.equals(getPackageName() + "showblackuser"))
        {
            this.newUserController.hide();
            this.blackUserController.show();
        }
    }

    // ============================ Lifecycle Methods ============================

    /**
     * Initialize the UI components (surface, text views, icons, etc.)
     */
    private void initUI()
    {
        // The root FrameLayout holds the video view first and the transparent overlay container
        // after it, so every overlay draws above the picture.
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams usualParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The launch intent's action picks the video view: "amlogicPort" and the default both use
        // a SurfaceView, and "textureView" uses a TextureView.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getAction().equals("amlogicPort"))
            {
                this.surfaceType = "amlogicPort";
                this.surfaceView = new SurfaceView(this);
                this.surfaceView.setLayoutParams(usualParams);
                rootLayout.addView(this.surfaceView);
                LeLog.i(LOG_TAG, "creat mSurfaceType=" + this.surfaceType);
            }
            else if (intent.getAction().equals("textureView"))
            {
                this.textureView = new TextureView(this);
                this.surfaceType = "textureView";
                this.textureView.setLayoutParams(usualParams);
                this.textureView.setScaleX(1.00001F);
                rootLayout.addView(this.textureView);
            }
            else
            {
                this.surfaceView = new SurfaceView(this);
                this.surfaceType = "surfaceView";
                this.surfaceView.setLayoutParams(usualParams);
                rootLayout.addView(this.surfaceView);
            }
        }
        else
        {
            this.surfaceView = new SurfaceView(this);
            this.surfaceType = "surfaceView";
            this.surfaceView.setLayoutParams(usualParams);
            rootLayout.addView(this.surfaceView);
        }

        // SurfaceView surfaces reach MirrorSurfaceCallback and TextureView surfaces reach this
        // activity's SurfaceTextureListener methods; both publish the surface to PlaybackState the
        // same way.
        if (intent != null) {
            if (intent.getAction().equals("amlogicPort"))
            {
                LeLog.i(LOG_TAG, "creat addCallback=");
                this.surfaceView.getHolder().addCallback(this.surfaceCallback);
                this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            }
            else if (intent.getAction().equals("textureView"))
            {
                this.textureView.setSurfaceTextureListener(this);
            }
            else
            {
                this.surfaceView.getHolder().addCallback(this.surfaceCallback);
                this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            }
        }
        else
        {
            this.surfaceView.getHolder().addCallback(this.surfaceCallback);
            this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
        // Overlay views share one transparent FrameLayout; later children draw on top, and
        // bringToFront reorders them within it.
        FrameLayout overlayContainer = new FrameLayout(this);
        overlayContainer.setBackgroundColor(Color.parseColor("#00000000"));
        rootLayout.addView(overlayContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 24 sp white text at the bottom right, used for both the 5 GHz advice and the statistics
        // line.
        this.statsText = new TextView(this);
        FrameLayout.LayoutParams statsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        this.statsText.setLayoutParams(statsParams);
        this.statsText.setTextColor(Color.WHITE);
        this.statsText.setTextSize(24.0F);
        overlayContainer.addView(this.statsText);

        if (this.showRecommendText)
        {
            this.recommendText = new TextView(this);
            FrameLayout.LayoutParams recParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            this.recommendText.setLayoutParams(recParams);
            this.recommendText.setTextColor(Color.WHITE);
            this.recommendText.setTextSize(56.0F);
            overlayContainer.addView(this.recommendText);
        }

        // Added before the tips, logo and bars so that, when shown, it covers the video and not
        // the overlays added after it, unless it is brought to the front.
        this.blackMask = new ImageView(this);
        this.blackMask.setBackgroundColor(Color.BLACK);
        this.blackMask.setVisibility(View.INVISIBLE);
        overlayContainer.addView(this.blackMask);

        if ((getMetaOrDefault("InstallChannel", "sdk").equalsIgnoreCase(this.hualuChannel))
                && (this.surfaceType.equals("textureView")))
        {
            Matrix matrix = new Matrix();
            matrix.setScale(1.0F, 1.0F, 540.0F, 0.0F);
            this.textureView.setTransform(matrix);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Built only when PlaybackState does not disable tips and the channel test passes: two
        // byte arrays joined end to end are decoded into a 145x145 centered image at 0.618 alpha.
        if ((!this.playbackService.isTipsDisabled)
                && ((getMetaOrDefault("InstallChannel", "sdk").equalsIgnoreCase(this.tclChannel))
                || ("douyu".equalsIgnoreCase(this.tclChannel)))) {
            options.inJustDecodeBounds = true;
            byte[] unionbytes = new byte[Util.getPlay1().length + Util.getPlay2().length];
            System.arraycopy(Util.getPlay1(), 0, unionbytes, 0, Util.getPlay1().length);
            System.arraycopy(Util.getPlay2(), 0, unionbytes, Util.getPlay1().length, Util.getPlay2().length);
            this.tipsImage = new ImageView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(145, 145, Gravity.CENTER);
            this.tipsImage.setLayoutParams(lp);
            this.tipsImage.setImageBitmap(BitmapFactory.decodeByteArray(unionbytes, 0, unionbytes.length));
            this.tipsImage.setAlpha(0.618F);
            overlayContainer.addView(this.tipsImage);
            this.tipsImage.bringToFront();
        }

        // Without white-listing, a full-width notice replaces the mirror, and showLogo is switched
        // off in PlaybackState, which every later reader of that flag sees.
        if (!this.isWhiteListed) {
            this.policyTipText = new TextView(this);
            this.policyTipText.setTextColor(Color.WHITE);
            this.policyTipText.setBackgroundColor(Color.parseColor("#4C8DE1"));
            this.policyTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(40));
            this.policyTipText.setText("尊敬的用户，由于政策管控原因，镜像功能暂时关闭，请随时关注示例播放器并使用镜像功能");
            this.policyTipText.setGravity(Gravity.CENTER);
            overlayContainer.addView(this.policyTipText);
            this.policyTipText.setVisibility(View.VISIBLE);
            this.playbackService.showLogo = false;
        }

        if (this.playbackService.showLogo)
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            this.logoImage = new ImageView(this);
            // A 118x56 pixel box at the top right, inset 10 px from the top and 30 px from the
            // right.
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(118, 56, Gravity.TOP | Gravity.RIGHT);
            maskParams.topMargin = 10;
            maskParams.rightMargin = 30;
            this.logoImage.setLayoutParams(maskParams);

            // The logo text is joined from four parts, one set for a Chinese locale and another
            // for other locales, and decoded as Base64.
            String base64 = null;
            if (isChineseLocale())
            {
                try
                {
                    base64 = new String(logo.getlog(), "UTF-8");
                    base64 = base64 + new String(logo1.getlog1(), "UTF-8");
                    base64 = base64 + new String(logo2.getlog2(), "UTF-8");
                    base64 = base64 + new String(logo3.getlog3(), "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    LeLog.w(LOG_TAG, e);
                }
            }
            else
            {
                try
                {
                    base64 = new String(logoE.getlog(), "UTF-8");
                    base64 = base64 + new String(logoE1.getlog1(), "UTF-8");
                    base64 = base64 + new String(logoE2.getlog2(), "UTF-8");
                    base64 = base64 + new String(logoE3.getlog3(), "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    LeLog.w(LOG_TAG, e);
                }
            }

            // base64 stays null only when the first part cannot be read, and then the bytes from
            // Util.getLogo are shown instead.
            if (base64 == null) {
                this.logoImage.setImageBitmap(BitmapFactory.decodeByteArray(Util.getLogo(), 0, Util.getLogo().length));
            } else {
                // The decoded bitmap is written out as PNG and decoded again before display.
                Bitmap bitmap = decodeBase64Bitmap(base64);
                byte[] pngBytes = bitmapToPngBytes(bitmap);
                this.logoImage.setImageBitmap(BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length));
            }
            this.logoImage.setAlpha(0.618F);
            overlayContainer.addView(this.logoImage);
            this.logoImage.bringToFront();
        }

        if ("douyu".equals("tcl"))
        {
            this.loadingBar = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(145, 145, Gravity.CENTER);
            this.loadingBar.setLayoutParams(lp);
            overlayContainer.addView(this.loadingBar);
            this.loadingBar.setVisibility(View.VISIBLE);
            this.handler.sendEmptyMessageDelayed(7,0L);
        }

        this.netTipLayout = new RelativeLayout(this);
        this.netTipText = new TextView(this);
        // The ids let RelativeLayout rules refer to the views: the tip text is placed right of id
        // 3, the Wi-Fi icon.
        this.netTipText.setId(1);

        this.tipsBar = new LinearLayout(this);
        this.tipsBar.setId(2);

        this.wifiIcon = new ImageView(this);
        this.wifiIcon.setId(3);

        Bitmap wifibitmp = UIUtils.getImageFromAssetsFile(this, "wifi1.png");
        this.wifiIcon.setImageBitmap(wifibitmp);

        // The icon is 160x160 and the bar 120 high, both at the bottom; the text is 100 high, 10
        // px right of the icon and centered horizontally.
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(160, 160);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 120);
        barLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 100);
        tipLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipLp.addRule(RelativeLayout.RIGHT_OF, 3);
        tipLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tipLp.leftMargin = 10;
        // A 15 px bottom margin scaled to the display height, which stays 15 on a 1080-pixel
        // display.
        tipLp.bottomMargin = scaleForDisplay(15);

        this.netTipText.setTextColor(Color.WHITE);
        String beginTip = ResourceUtil.getString("mirror_net_tip_pre");
        String middleTip = ResourceUtil.getString("mirror_net_tip_enter");
        String endTip = ResourceUtil.getString("mirror_net_tip_after");
        SpannableStringBuilder netTipSpan = new SpannableStringBuilder(beginTip + middleTip + endTip);
        // Only the middle part of the three joined strings is drawn in 0xffcc9900; the spans start
        // at the first part's length.
        netTipSpan.setSpan(new ForegroundColorSpan(0xffcc9900), beginTip.length(), beginTip.length() + middleTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.netTipText.setMaxLines(1);
        this.netTipText.setText(netTipSpan);
        this.netTipText.setTextSize(28F);
        this.netTipText.setPadding(0, 0, 0, 15);
        this.netTipText.getPaint().setFakeBoldText(true);
        this.wifiIcon.bringToFront();

        this.netTipLayout.setBackground(new BitmapDrawable(UIUtils.getImageFromAssetsFile(this, "wifiback.png")));
        this.netTipLayout.addView(this.tipsBar, barLp);
        this.netTipLayout.addView(this.netTipText, tipLp);
        this.netTipLayout.addView(this.wifiIcon, iconLp);

        // The whole bar is 150 px high at the bottom right and stays invisible until the net alarm
        // shows it.
        FrameLayout.LayoutParams netLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 150, Gravity.BOTTOM | Gravity.RIGHT);
        overlayContainer.addView(this.netTipLayout, netLp);
        this.netTipLayout.setVisibility(View.INVISIBLE);

        this.settingsLayout = new LinearLayout(this);
        this.settingsLayout.setGravity(Gravity.CENTER);
        this.settingsLayout.setVisibility(View.INVISIBLE);
        this.settingsLayout.setBackgroundDrawable(new BitmapDrawable(UIUtils.getImageFromAssetsFile(this, "mirror_set_bg.png")));

        // Sizes and margins go through UIUtils.getRelativeWidth, so the button scales with the
        // screen width.
        FrameLayout.LayoutParams settingsLp = new FrameLayout.LayoutParams(
                UIUtils.getRelativeWidth(170), UIUtils.getRelativeWidth(82));
        settingsLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        settingsLp.bottomMargin = UIUtils.getRelativeWidth(48);
        settingsLp.rightMargin = UIUtils.getRelativeWidth(42);
        overlayContainer.addView(this.settingsLayout, settingsLp);

        ImageView settingsIcon = new ImageView(this);
        // Picasso loads the asset icon asynchronously into the view.
        Picasso.with(this).load("file:///android_asset/mirror_set.png").into(settingsIcon);
        LinearLayout.LayoutParams iconSize = new LinearLayout.LayoutParams(
                UIUtils.getRelativeWidth(50), UIUtils.getRelativeWidth(50));
        this.settingsLayout.addView(settingsIcon, iconSize);

        TextView settingsLabel = new TextView(this);
        settingsLabel.setText(UIUtils.isChinese(this) ? "设置" : "Settings");
        settingsLabel.setTextColor(Color.WHITE);
        // Chinese text is drawn at relative size 28 and English at 26.
        settingsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(UIUtils.isChinese(this) ? 28 : 26));
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLp.leftMargin = UIUtils.getRelativeWidth(20);
        this.settingsLayout.addView(settingsLabel, labelLp);


        // Both overlays start disabled and are added last, so when shown they cover everything
        // else in the container.
        this.newUserController = new NewUserController(this);
        this.newUserController.setDisable(true);
        this.blackUserController = new BlackUserController(this);
        this.blackUserController.setDisable(true);
        overlayContainer.addView(this.newUserController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer.addView(this.blackUserController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // setContentView comes after all views are built; onCreate has already called
        // requestWindowFeature, which must happen before this call.
        setContentView(rootLayout);

        // A 500 ms fade-in and a 300 ms fade-out are prepared here.
        this.fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        this.fadeInAnimation.setDuration(500L);
        this.fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        this.fadeOutAnimation.setDuration(300L);
    }

    private void initMirrored()
    {
        // -2 marks that no orientation has been saved; the first mirror to start records the
        // requested orientation in PlaybackState.
        if (this.playbackService.savedOrientation == -2) {
            this.playbackService.savedOrientation = getRequestedOrientation();
        }
        this.playbackService.isMirrorActive = true;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Here values from 2 up become 0, so a fresh start uses mode 0 or 1; after the modulo
        // steps, a stored 17 becomes 1.
        this.displayMode = this.prefs.getInt("mirror_display_mode_index", 0);
        this.displayMode %= 1920;
        this.displayMode %= 16;
        if (this.displayMode >= 2) {
            this.displayMode = 0;
        }
        this.playbackService.showFps = this.prefs.getBoolean("happyplay_is_show_fps", false);
        this.surfaceReady = false;
        // playerType 0 selects the native player, taken from happyplay.getInstance; any other
        // value leaves the decoder in PlaybackState to the pause paths.
        if (this.playbackService.playerType == 0)
        {
            this.useHappyPlay = true;
            this.happyPlayer = happyplay.getInstance();
        }

        // Registered after prefs is loaded and after initUI has built every view the broadcast
        // branches touch.
        registerMirrorReceiver();
        // A non-zero logoShowTime in milliseconds hides the logo that long after start.
        if (this.playbackService.logoShowTime != 0)
        {
            this.uiHandler.postDelayed(this.hideLogoTask, this.playbackService.logoShowTime);
        }
        this.resumeCount = 0;
        // Asks for the current switch settings with a broadcast whose action carries the package
        // name as a prefix.
        Intent intent = new Intent(getApplicationContext().getPackageName() +
                "com.hpplaysdk.happyplay.GETSWITCH");
        sendBroadcast(intent);
        LeLog.d(LOG_TAG, "created");
        LeLog.i(LOG_TAG, "mPlaybackService.isAndroidMirror  = " + this.playbackService.isAndroidMirror);
        // Android-mirror streams get the settings reminder right away; other streams get it from
        // the portrait size-change logic.
        if (this.playbackService.isAndroidMirror)
        {
            int time = this.prefs.getInt("mirror_btn_remind", 1);
            if (time > 0)
            {
                updateControlsVisibility(2);
                this.handler.postDelayed(new SettingsRemindRunnable(this), 30000L);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read before initUI, which builds different overlays depending on it.
        this.isWhiteListed = WhiteList.isWhiteListMirror();
        isRunning = true;
        UIUtils.getScreenWidth(this);
        String channel = getMetaOrDefault("InstallChannel", "sdk");
        this.channelName = channel;
        // For the two listed channels the screen is forced on and kept bright by brightWakeLock;
        // others only get the window flags.
        if (channel.equals("pptv") || channel.equals("pptvbox")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            this.brightWakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE, "bright");
            this.brightWakeLock.acquire();
        }
        else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        sendCreateSurfaceBroadcast();
        LeLog.i(LOG_TAG, "creat mirror");
        // requestWindowFeature must precede setContentView, which initUI calls, so it stays before
        // initUI.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if ("douyu".equals("letv"))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // initUI must run first: initMirrored registers the receiver and posts reminders that use
        // the views built here.
        initUI();
        initMirrored();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LeLog.i(LOG_TAG, "destroyed");
        // The receiver goes first, so no broadcast reaches views that are being torn down.
        unregisterMirrorReceiver();
        this.playbackService.isMirrorDestroyed = true;
        // Records that the mirror screen is gone and when it went.
        this.playbackService.mirrorDestroyTime = System.currentTimeMillis();
        if (this.handler.hasMessages(5)) {
            this.handler.removeMessages(5);
        }
        // lastDisconnectTime is kept only when reconnecting is both enabled and pending; otherwise
        // it is cleared to 0.
        if ((!this.playbackService.reconnectEnabled) ||
                (!this.playbackService.reconnectPending))
        {
            this.playbackService.lastDisconnectTime = 0L;
            LeLog.d(LOG_TAG, "LastDisconnectTime=" + this.playbackService.lastDisconnectTime);
        }
        sendDestroySurfaceBroadcast();
        if (!"douyu".equals("fengxing") && !"douyu".equals("hisense"))
        {
            // For the two channels kept awake in onCreate, playback is shut down here. For the
            // rest, onPause has already done that and only the session flags are settled below.
            if (this.channelName.equals("pptv") ||
                    this.channelName.equals("pptvbox"))
            {
                this.playbackService.isMirrorActive = false;
                this.playbackService.isMirrorShowing = false;
                if (this.handler.hasMessages(1)) {
                    this.handler.removeMessages(1);
                }
                if (this.handler.hasMessages(5)) {
                    this.handler.removeMessages(5);
                }
                if (this.useHappyPlay)
                {
                    // The native player is detached only if it was given a surface, and the
                    // PlaybackState copy is cleared with it.
                    if (this.surfaceReady)
                    {
                        this.surfaceReady = false;
                        this.happyPlayer.func15(null);
                        this.playbackService.happyplaySurface = null;
                    }
                }
                else
                {
                    // Stop and release are each attempted separately, and their exceptions are
                    // logged, so teardown goes on even if the decoder is already in a bad state.
                    if ((this.playbackService.decoder != null) &&
                            (this.playbackService.isDecoderRunning))
                    {
                        LeLog.d(LOG_TAG, "stop");
                        this.playbackService.isDecoderRunning = false;
                        try
                        {
                            this.playbackService.decoder.stop();
                        }
                        catch (NullPointerException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                        catch (IllegalStateException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                        LeLog.d(LOG_TAG, "release");
                        try
                        {
                            this.playbackService.decoder.release();
                        }
                        catch (NullPointerException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                        catch (IllegalStateException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                        LeLog.d(LOG_TAG, "released");
                    }
                    // With no video, audio or photo session active and the mirror still connected,
                    // the mirror session is marked ended and notified.
                    if ((!this.playbackService.isVideoActive) &&
                            (!this.playbackService.isAudioActive) &&
                            (!this.playbackService.isPhotoActive) &&
                            (this.playbackService.isMirrorConnected) &&
                            (!this.playbackService.isSessionEnded))
                    {
                        LeLog.d(LOG_TAG, "Wow,The Third Apk Run or Actived, Mirror Session Ended!!!");
                        this.playbackService.isSessionEnded = true;
                        this.playbackService.isSessionEndNotified = true;
                    }
                }
                // A last session check runs after isMirrorStopped is set; it only reschedules
                // itself while the activity is not finishing.
                this.playbackService.isMirrorStopped = true;
                if (this.handler.hasMessages(5)) {
                    this.handler.removeMessages(5);
                }
                this.handler.sendEmptyMessage(5);
            }
            else
            {
                // A disconnected mirror clears the ended flags, so the next session starts clean;
                // a connected one that has not ended is marked ended and notified.
                if (!this.playbackService.isMirrorConnected)
                {
                    if (this.playbackService.isSessionEnded) {
                        this.playbackService.isSessionEnded = false;
                    }
                    if (this.playbackService.isSessionEndNotified) {
                        this.playbackService.isSessionEndNotified = false;
                    }
                }
                if ((this.playbackService.isMirrorConnected) &&
                        (!this.playbackService.isSessionEnded))
                {
                    this.playbackService.isSessionEnded = true;
                    this.playbackService.isSessionEndNotified = true;
                }
                this.isExiting = true;
            }
        }
        else
        {
            this.playbackService.isMirrorActive = false;
            this.playbackService.isMirrorShowing = false;
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            if (this.useHappyPlay)
            {
                if (this.surfaceReady)
                {
                    this.surfaceReady = false;
                    this.happyPlayer.func15(null);
                    this.playbackService.happyplaySurface = null;
                }
            }
            else
            {
                if ((this.playbackService.decoder != null) &&
                        (this.playbackService.isDecoderRunning))
                {
                    LeLog.d(LOG_TAG, "stop");
                    this.playbackService.isDecoderRunning = false;
                    try
                    {
                        this.playbackService.decoder.stop();
                    }
                    catch (NullPointerException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    catch (IllegalStateException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    LeLog.d(LOG_TAG, "release");
                    try
                    {
                        this.playbackService.decoder.release();
                    }
                    catch (NullPointerException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    catch (IllegalStateException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    LeLog.d(LOG_TAG, "released");
                }
                if ((!this.playbackService.isVideoActive) &&
                        (!this.playbackService.isAudioActive) &&
                        (!this.playbackService.isPhotoActive) &&
                        (this.playbackService.isMirrorConnected) &&
                        (!this.playbackService.isSessionEnded))
                {
                    LeLog.d(LOG_TAG, "Wow,The Third Apk Run or Actived, Mirror Session Ended!!!");
                    this.playbackService.isSessionEnded = true;
                    this.playbackService.isSessionEndNotified = true;
                }
            }
            this.playbackService.isMirrorStopped = true;
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            this.handler.sendEmptyMessage(5);
        }
        isRunning = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LeLog.i(LOG_TAG, "setViewType none mirror");
        // Pairs with the acquire in onResume; each resume creates a new lock.
        this.playWakeLock.release();
        // Reports that no view type is shown; onResume sets 0 again.
        ViewTypeManager.getInstance(this).setViewType(-1);
        // The stats refresh loop stops here; onResume starts it again.
        this.handler.removeMessages(3);
        if (!"douyu".equals("fengxing") && !"douyu".equals("hisense"))
        {
            // All other install channels stop playback on every pause, while the two channels from
            // onCreate do it in onStop.
            if (!this.channelName.equals("pptv") &&
                    !this.channelName.equals("pptvbox"))
            {
                LeLog.d(LOG_TAG, "onPause");
                this.playbackService.isMirrorActive = false;
                this.playbackService.isMirrorShowing = false;
                if (this.handler.hasMessages(1)) {
                    this.handler.removeMessages(1);
                }
                if (this.handler.hasMessages(5)) {
                    this.handler.removeMessages(5);
                }
                // The bitrate sampling loop of message 8 and any pending message 10 stop with the
                // pause.
                if (this.handler.hasMessages(8)) {
                    this.handler.removeMessages(8);
                }
                if (this.handler.hasMessages(10)) {
                    this.handler.removeMessages(10);
                }
                if (this.useHappyPlay)
                {
                    if (this.surfaceReady)
                    {
                        this.surfaceReady = false;
                        this.happyPlayer.func15(null);
                        this.playbackService.happyplaySurface = null;
                    }
                }
                else
                {
                    if ("douyu".equals("letv"))
                    {
                        LeLog.d(LOG_TAG, "** stop");
                        if (!this.playbackService.isDecoderRunning) {
                            return;
                        }
                        this.playbackService.isDecoderRunning = false;
                    }
                    else if (("douyu".equalsIgnoreCase(this.changhongChannel))
                            && (Build.PRODUCT.contains("changhong_msd6586")))
                    {
                        LeLog.i(LOG_TAG, "vendor_msd6586 release mc in mainServer");
                    }
                    else if ((this.playbackService.decoder != null) &&
                            (this.playbackService.isDecoderRunning))
                    {
                        LeLog.d(LOG_TAG, "stop");
                        // A decoder that is not running is skipped here, and the rest of onPause
                        // still runs.
                        this.playbackService.isDecoderRunning = false;
                        try
                        {
                            this.playbackService.decoder.stop();
                        }
                        catch (NullPointerException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                        catch (IllegalStateException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                        LeLog.d(LOG_TAG, "release");
                        // From Android 8.0 the decoder is only stopped here, not released.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        {
                            try
                            {
                                this.playbackService.decoder.release();
                            }
                            catch (NullPointerException e)
                            {
                                LeLog.w(LOG_TAG, e);
                            }
                            catch (IllegalStateException e)
                            {
                                LeLog.w(LOG_TAG, e);
                            }
                        }
                        LeLog.d(LOG_TAG, "released");
                    }
                    if ((!this.playbackService.isVideoActive) &&
                            (!this.playbackService.isAudioActive) &&
                            (!this.playbackService.isPhotoActive) &&
                            (this.playbackService.isMirrorConnected) &&
                            (!this.playbackService.isSessionEnded))
                    {
                        LeLog.d(LOG_TAG, "Wow,The Third Apk Run or Actived, Mirror Session Ended!!!");
                        this.playbackService.isSessionEnded = true;
                        this.playbackService.isSessionEndNotified = true;
                    }
                }
                // isMirrorStopped plus an immediate session check means a disconnected mirror
                // finishes the activity at once.
                this.playbackService.isMirrorStopped = true;
                if (this.handler.hasMessages(5)) {
                    this.handler.removeMessages(5);
                }
                this.handler.sendEmptyMessage(5);
                // A pending wake-lock release from message 31 is dropped.
                if (this.handler.hasMessages(31)) {
                    this.handler.removeMessages(31);
                }
                LeLog.d(LOG_TAG, "onPaused");
            }
        }
        else if (this.isExitRequested)
        {
            LeLog.d(LOG_TAG, "onPause");
            this.playbackService.isMirrorActive = false;
            this.playbackService.isMirrorShowing = false;
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            if (this.handler.hasMessages(8)) {
                this.handler.removeMessages(8);
            }
            if (this.handler.hasMessages(10)) {
                this.handler.removeMessages(10);
            }
            if (this.useHappyPlay)
            {
                if (this.surfaceReady)
                {
                    this.surfaceReady = false;
                    this.happyPlayer.func15(null);
                    this.playbackService.happyplaySurface = null;
                }
            }
            else
            {
                if ("douyu".equals("letv"))
                {
                    LeLog.d(LOG_TAG, "** stop");
                    if (!this.playbackService.isDecoderRunning) {
                        return;
                    }
                    this.playbackService.isDecoderRunning = false;
                }
                else if (this.playbackService.decoder != null)
                {
                    LeLog.d(LOG_TAG, "stop");
                    if (!this.playbackService.isDecoderRunning) {
                        return;
                    }
                    this.playbackService.isDecoderRunning = false;
                    try
                    {
                        this.playbackService.decoder.stop();
                    }
                    catch (NullPointerException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    catch (IllegalStateException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    LeLog.d(LOG_TAG, "release");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                    {
                        try
                        {
                            this.playbackService.decoder.release();
                        }
                        catch (NullPointerException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                        catch (IllegalStateException e)
                        {
                            LeLog.w(LOG_TAG, e);
                        }
                    }
                    LeLog.d(LOG_TAG, "released");
                }
                if ((!this.playbackService.isVideoActive) &&
                        (!this.playbackService.isAudioActive) &&
                        (!this.playbackService.isPhotoActive) &&
                        (this.playbackService.isMirrorConnected) &&
                        (!this.playbackService.isSessionEnded))
                {
                    LeLog.d(LOG_TAG, "Wow,The Third Apk Run or Actived, Mirror Session Ended!!!");
                    this.playbackService.isSessionEnded = true;
                    this.playbackService.isSessionEndNotified = true;
                }
            }
            this.playbackService.isMirrorStopped = true;
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            this.handler.sendEmptyMessage(5);
            if (this.handler.hasMessages(31)) {
                this.handler.removeMessages(31);
            }
            LeLog.d(LOG_TAG, "onPaused");
        }
        if ((("douyu".equals("letv"))
                || ("douyu".equals("konka"))
                || ("douyu".equals("huashu"))
                || ("douyu".equals("reporttest")) || ("douyu".equals("youku")))) {
            Properties pro2 = new Properties();
            pro2.setProperty("stop", "MirrorActivitystop");
            StatService.trackCustomKVEvent(this, "mirror", pro2);
            StatService.onPause(this);
        }
        int syncCount = 0;

        // Average sync delay for the report; for example, a total of 900 over 30 samples gives 30.
        // Without samples it stays 0.
        if ((this.playbackService.syncDelayTotal > 0L) && (this.playbackService.syncDelayCount > 0)) {
            syncCount = (int)this.playbackService.syncDelayTotal / this.playbackService.syncDelayCount;
        }

        this.playbackService.averageSyncDelay = ("" + syncCount);
        int avgKBpsB = 0;
        int avgKBpsS = 0;

        // Per-second averages of the message 8 samples: 5000 KiB over 10 samples gives avgKBpsS =
        // 500, and 300 frames over 10 samples gives avgKBpsB = 30.
        if ((this.totalBytesA > 0) && (this.sampleCount > 0)) {
            avgKBpsS = this.totalBytesA / this.sampleCount;
        }
        if ((this.totalBytesB > 0) && (this.sampleCount > 0)) {
            avgKBpsB = this.totalBytesB / this.sampleCount;
        }
        String deviceId = "";
        String mac = "";
        String userSession = "";
        // When no user id is known but a device id is, the report carries that device id, the MAC
        // looked up for it and, if none exists yet, a newly created user session.
        if ((PlaybackState.getInstance().userId.equals("")) && (!PlaybackState.getInstance().deviceId.equals("")))
        {
            deviceId = PlaybackState.getInstance().deviceId;
            mac = PlaybackState.getInstance().queryMac(deviceId.trim());
            if (PlaybackState.getInstance().userSession.equals("")) {
                userSession = PlaybackState.getInstance().createUserSession();
            }
        }
        PlaybackState.getInstance().setReportInfo("",
                mac,
                "",
                "",
                "",
                "",
                deviceId,
                "",
                "",
                "",
                userSession);
        // The duration sent is the whole seconds since the matching onResume set
        // mirrorStartSeconds, paired with that resume's sessionId.
        MyDataReported.getInstance().report(getApplicationContext(),
                "Mirror", "onStop", "",
                this.playbackService.userId,
                this.playbackService.sourceName,
                System.currentTimeMillis() / 1000L - this.playbackService.mirrorStartSeconds,
                this.sessionId,
                syncCount,
                this.playbackService.sourceType,
                avgKBpsB,
                this.sendFailures,
                avgKBpsS,
                this.sendCount, PlaybackState.getInstance().getReportInfo());

        if ("douyu".equals("tcl"))
        {
            Intent intent = new Intent("com.hpplaysdk.happyplay.LAUNCHER_FORCE_STOP");
            getApplicationContext().sendBroadcast(intent);
        }
        // Stops any net-check polling; onStop cancels it again.
        if (this.netCheckTimer != null) {
            this.netCheckTimer.cancel();
        }
    }

    @Override
    protected void onResume()
    {
        LeLog.i(LOG_TAG, "onResume");
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A new full wake lock that also wakes the screen is taken on each resume and released in
        // onPause.
        this.playWakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "DPA_PLAYER");
        this.playWakeLock.acquire();
        this.playbackService.isMirrorDestroyed = false;
        // The real display size is refreshed on each resume, and lastWidth/lastHeight are reset to
        // it.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        this.screenWidth = size.x;
        this.screenHeight = size.y;
        this.lastWidth = this.screenWidth;
        this.lastHeight = this.screenHeight;
        // Differences since the values stored at the previous resume, clamped at zero when a
        // counter went backwards; the stored values are then moved forward.
        this.bytesDeltaU = (this.playbackService.receivedPackets - this.lastBytesU);
        if (this.bytesDeltaU < 0) {
            this.bytesDeltaU = 0;
        }
        this.lastBytesU = this.playbackService.receivedPackets;
        this.bytesDeltaS = (this.playbackService.receivedBytes - this.lastBytesS);
        if (this.bytesDeltaS < 0) {
            this.bytesDeltaS = 0;
        }
        this.lastBytesS = this.playbackService.receivedBytes;
        this.bytesDeltaT = (this.playbackService.receivedFrames - this.lastBytesT);
        if (this.bytesDeltaT < 0L) {
            this.bytesDeltaT = 0L;
        }
        this.lastBytesT = this.playbackService.receivedFrames;
        // The statistics and hint steps run only when a mirror is connected with a known stream
        // size.
        if ((this.playbackService.isMirrorConnected) &&
                (this.playbackService.mirrorWidth != 0) &&
                (this.playbackService.mirrorHeight != 0))
        {
            if (this.playbackService.showFps) {
                // Shows frames / packets / 2 / bytes / 2048 followed by K; for example, 409600
                // bytes show as 200K.
                this.statsText.setText(this.bytesDeltaT +
                        "/" +
                        this.bytesDeltaU / 2 +
                        "/" +
                        this.bytesDeltaS / 2048 +
                        "K");
            } else {
                this.statsText.setVisibility(View.INVISIBLE);
            }
            // Starts the per-second statistics loop, which keeps running only while showFps is on.
            this.handler.sendEmptyMessage(3);
            if (this.isFirstResume)
            {
                // A wifiChannel of 14 or less shows the 5 GHz router advice for 10 seconds before
                // message 1 hides it; otherwise message 1 runs after 100 ms.
                if (this.playbackService.wifiChannel <= 14)
                {
                    if (this.statsText.getVisibility() == View.INVISIBLE) {
                        this.statsText.setVisibility(View.VISIBLE);
                    }
                    String areaCn = Locale.getDefault().getCountry();
                    if (areaCn.equals("CN"))
                    {
                        this.statsText.setText("建议使用5G路由器/接入5G频段");
                    }
                    else if ((areaCn.equals("TW")) || (areaCn.equals("HK")))
                    {
                        this.statsText.setText("建議使用5G路由器/接入5G頻段");
                    }
                    else
                    {
                        this.statsText.setText("5G Router/Band Recommend");
                    }
                    this.handler.sendEmptyMessageDelayed(1, 10000L);
                }
                else
                {
                    this.handler.sendEmptyMessageDelayed(1, 100L);
                }
                this.isFirstResume = false;
            }
            else {
                this.handler.sendEmptyMessageDelayed(1, 100L);
            }
        }
        // Message 6 is a one-time check a second later that closes the screen if no mirror is
        // connected by then; message 8 starts the once-a-second bitrate sampling.
        this.handler.sendEmptyMessageDelayed(6, 1000L);
        this.handler.sendEmptyMessageDelayed(8, 1000L);
        this.resumeCount = 0;
        this.playbackService.isMirrorActive = true;
        this.playbackService.isMirrorShowing = true;
        // Any pending session check is removed before a new one is sent, so only one once-a-second
        // chain runs.
        if (this.handler.hasMessages(5)) {
            this.handler.removeMessages(5);
        }
        this.handler.sendEmptyMessage(5);
        if ((("douyu".equals("letv"))
                || ("douyu".equals("konka"))
                || ("douyu".equals("huashu"))
                || ("douyu".equals("reporttest")) || ("douyu".equals("youku"))))
        {
            Properties pro2 = new Properties();
            pro2.setProperty("start", "MirrorActivitystart");
            StatService.trackCustomKVEvent(this, "mirror", pro2);
            StatService.onResume(this);
        }
        if ("douyu".equals("tcl"))
        {
            this.loadingBar.setVisibility(View.VISIBLE);
            this.handler.sendEmptyMessageDelayed(7, 0L);
        }

        if ("douyu".equals("letv"))
        {
            Intent letvMessageTrigger = new Intent("android.intent.action.LETVMESSAGE.TRIGGER");
            sendBroadcast(letvMessageTrigger);
        }
        // The counters for this visit start from zero, and the sampling baselines start from the
        // current received totals.
        this.totalBytesA = 0;
        this.sendCount = 0;
        this.totalBytesB = 0;
        this.sendFailures = 0;
        this.startBytesT = 0;
        this.startBytesS = 0;
        this.sampleCount = 0;
        this.startBytesS = this.playbackService.receivedBytes;
        this.startBytesT = this.playbackService.receivedFrames;
        // The bright wake lock from onCreate is released two seconds after the resume.
        this.handler.sendEmptyMessageDelayed(31,2000L);
        // A new session id from 0 to 999999998 pairs this resume report with the stop report.
        this.sessionId = new Random().nextInt(999999999);
        String deviceId = "";
        String mac = "";
        String userSession = "";
        if ((PlaybackState.getInstance().userId.equals("")) && (!PlaybackState.getInstance().deviceId.equals("")))
        {
            deviceId = PlaybackState.getInstance().deviceId;
            mac = PlaybackState.getInstance().queryMac(deviceId.trim());
            if (PlaybackState.getInstance().userSession.equals("")) {
                userSession = PlaybackState.getInstance().createUserSession();
            }
        }
        PlaybackState.getInstance().setReportInfo("",
                mac,
                "",
                "",
                "",
                "",
                deviceId,
                "",
                "",
                "",
                userSession);
        // The resume report sends zero duration and zero for all averages and counts.
        MyDataReported.getInstance().report(getApplicationContext(),
                "Mirror",
                "onResumed",
                "",
                this.playbackService.userId,
                this.playbackService.sourceName,
                0L,
                this.sessionId,
                0,
                this.playbackService.sourceType,
                0,
                0,
                0,
                0,
                PlaybackState.getInstance().getReportInfo());
        // Start time in whole seconds, used by onPause for the session length.
        this.playbackService.mirrorStartSeconds = System.currentTimeMillis() / 1000L;
        this.isExitRequested = false;
        LeLog.i(LOG_TAG, "onResumed");
        LeLog.i(LOG_TAG, "setViewType mirror mirror");
        ViewTypeManager.getInstance(this).setViewType(0);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LeLog.i(LOG_TAG, "onStop");
        if (this.netCheckTimer != null) {
            this.netCheckTimer.cancel();
        }
        // The bright lock is released for the same two channels that took it in onCreate.
        String channel = getMetaOrDefault("InstallChannel", "sdk");
        if ((channel.equals("pptv") || channel.equals("pptvbox")) &&
                (this.brightWakeLock != null)) {
            this.brightWakeLock.release();
        }
        if (("douyu".equals("fengxing"))
                || ("douyu".equals("youku"))
                || ("douyu".equals("hisense")))
        {
            Intent stop = new Intent("com.hpplaysdk.happyplay.MIRROR_STOP");
            sendBroadcast(stop);
            this.playbackService.isMirrorActive = false;
            this.playbackService.isMirrorShowing = false;
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            if (this.useHappyPlay)
            {
                if (this.surfaceReady)
                {
                    this.surfaceReady = false;
                    this.happyPlayer.func15(null);
                    this.playbackService.happyplaySurface = null;
                }
            }
            else
            {
                if (this.playbackService.decoder != null)
                {
                    LeLog.d(LOG_TAG, "stop");
                    if (!this.playbackService.isDecoderRunning) {
                        return;
                    }
                    this.playbackService.isDecoderRunning = false;
                    try
                    {
                        this.playbackService.decoder.stop();
                    }
                    catch (NullPointerException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    catch (IllegalStateException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    LeLog.d(LOG_TAG, "release");
                    try
                    {
                        this.playbackService.decoder.release();
                    }
                    catch (NullPointerException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    catch (IllegalStateException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    LeLog.d(LOG_TAG, "released");
                }
                if ((!this.playbackService.isVideoActive) &&
                        (!this.playbackService.isAudioActive) &&
                        (!this.playbackService.isPhotoActive) &&
                        (this.playbackService.isMirrorConnected) &&
                        (!this.playbackService.isSessionEnded))
                {
                    LeLog.d(LOG_TAG, "Wow,The Third Apk Run or Actived, Mirror Session Ended!!!");
                    this.playbackService.isSessionEnded = true;
                    this.playbackService.isSessionEndNotified = true;
                }
            }
            this.playbackService.isMirrorStopped = true;
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            this.handler.sendEmptyMessage(5);
            finish();
        }
        else if ((this.channelName.equals("pptv")) ||
                (this.channelName.equals("pptvbox")))
        {
            // For the two channels, leaving the screen stops mirroring outright: MIRROR_STOP is
            // broadcast, playback is shut down and the activity finishes.
            Intent stop = new Intent("com.hpplaysdk.happyplay.MIRROR_STOP");
            sendBroadcast(stop);
            this.playbackService.isMirrorActive = false;
            this.playbackService.isMirrorShowing = false;
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            if (this.useHappyPlay)
            {
                if (this.surfaceReady)
                {
                    this.surfaceReady = false;
                    this.happyPlayer.func15(null);
                    this.playbackService.happyplaySurface = null;
                }
            }
            else
            {
                if ((this.playbackService.decoder != null) &&
                        (this.playbackService.isDecoderRunning))
                {
                    LeLog.d(LOG_TAG, "stop");
                    this.playbackService.isDecoderRunning = false;
                    try
                    {
                        this.playbackService.decoder.stop();
                    }
                    catch (NullPointerException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    catch (IllegalStateException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    LeLog.d(LOG_TAG, "release");
                    try
                    {
                        this.playbackService.decoder.release();
                    }
                    catch (NullPointerException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    catch (IllegalStateException e)
                    {
                        LeLog.w(LOG_TAG, e);
                    }
                    LeLog.d(LOG_TAG, "released");
                }
                if ((!this.playbackService.isVideoActive) &&
                        (!this.playbackService.isAudioActive) &&
                        (!this.playbackService.isPhotoActive) &&
                        (this.playbackService.isMirrorConnected) &&
                        (!this.playbackService.isSessionEnded))
                {
                    LeLog.d(LOG_TAG, "Wow,The Third Apk Run or Actived, Mirror Session Ended!!!");
                    this.playbackService.isSessionEnded = true;
                    this.playbackService.isSessionEndNotified = true;
                }
            }
            this.playbackService.isMirrorStopped = true;
            if (this.handler.hasMessages(5)) {
                this.handler.removeMessages(5);
            }
            this.handler.sendEmptyMessage(5);
            finish();
        }
        LeLog.i(LOG_TAG, "onStoped");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
    {
        // The TextureView takes the surface's size, centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        this.textureView.setLayoutParams(params);
        LeLog.d(LOG_TAG, "onSurfaceTextureAvailable Created");
        // Only the first available texture is wrapped in a Surface and handed on; the native
        // player gets it when selected, and PlaybackState always does.
        if (!this.surfaceReady)
        {
            Surface surface = new Surface(texture);
            if (this.useHappyPlay) {
                this.surfaceReady = true;
                this.happyPlayer.func15(surface);
                this.playbackService.happyplaySurface = surface;
            } else {
                this.surfaceReady = true;
            }
            // The published surface size is the screen size, not the texture size.
            this.playbackService.mirrorSurfaceWidth = this.screenWidth;
            this.playbackService.mirrorSurfaceHeight = this.screenHeight;
            this.playbackService.mirrorSurface = surface;
        }
        // The availability flags are set whether or not the surface was newly handed over.
        this.playbackService.isSurfaceAvailable = true;
        this.playbackService.isSurfaceCreated = true;
        this.playbackService.isSurfaceSizeSet = true;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture)
    {
        LeLog.d(LOG_TAG, "onSurfaceTextureDestroyed Destroyed");
        // The native player is detached and the view reference dropped only when that player is in
        // use; the surface in PlaybackState is cleared in both cases.
        if (this.surfaceReady)
        {
            if (this.useHappyPlay)
            {
                this.surfaceReady = false;
                this.happyPlayer.func15(null);
                this.playbackService.happyplaySurface = null;
                this.textureView = null;
            }
            this.surfaceReady = false;
            this.playbackService.mirrorSurface = null;
        }
        this.playbackService.isSurfaceAvailable = false;
        this.playbackService.isSurfaceCreated = false;
        this.playbackService.isSurfaceSizeSet = false;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        // Only logged; size changes come through the size broadcasts instead.
        LeLog.d(LOG_TAG, "onSurfaceTextureSizeChanged " + width + "," + height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    // ============================ Surface Callback ============================
    private SurfaceHolder.Callback surfaceCallback;

    // ============================ Handler / Message ============================

    public Handler handler;

    // ============================ Back Press ============================

    @Override
    public void onBackPressed()
    {
        // After an exit has begun, further back presses are ignored.
        if (!this.isExiting)
        {
            LeLog.d(LOG_TAG, "onBackPressed");
            this.installChannel = getMetaOrDefault("InstallChannel", "sdk");
            LeLog.d(LOG_TAG, "mInstallChannel=" + this.installChannel + ", BuildConfig.mVOC=" + "douyu");
            // The channel in changhongChannel exits on the first press; all others need two
            // presses within 2 seconds.
            if ((!this.installChannel.equalsIgnoreCase(this.changhongChannel)) &&
                    (!"douyu".equalsIgnoreCase(this.changhongChannel)))
            {
                // The first press only shows a toast and stores the time. A second press 1500 ms
                // later exits; one 2500 ms later shows the toast again.
                if (System.currentTimeMillis() - this.lastBackPressTime > 2000L)
                {
                    String area;
                    Toast tips;
                    area = Locale.getDefault().getCountry();
                    if (area.equals("CN"))
                    {
                        tips = ToastMaker.makeText(getApplicationContext(), "快速按两次返回键将退出!", Toast.LENGTH_LONG);
                    }
                    else if (area.equals("TW"))
                    {
                        tips = ToastMaker.makeText(getApplicationContext(), "快速按兩次返回鍵將退出!", Toast.LENGTH_LONG);
                    }
                    else
                    {
                        tips = ToastMaker.makeText(getApplicationContext(), "Press the two time to return key to exit!", Toast.LENGTH_LONG);
                    }
                    tips.setGravity(Gravity.BOTTOM,0, 0);
                    tips.show();
                    this.lastBackPressTime = System.currentTimeMillis();
                    return;
                }
            }
            else {
                LeLog.d(LOG_TAG, "vendor onBackPressed");
            }
            // A disconnected mirror clears the ended flags; a connected one that has not ended is
            // marked ended and notified before the screen closes.
            if (!this.playbackService.isMirrorConnected)
            {
                if (this.playbackService.isSessionEnded) {
                    this.playbackService.isSessionEnded = false;
                }
                if (this.playbackService.isSessionEndNotified) {
                    this.playbackService.isSessionEndNotified = false;
                }
            }
            if ((this.playbackService.isMirrorConnected) &&
                    (!this.playbackService.isSessionEnded))
            {

                this.playbackService.isSessionEnded = true;
                this.playbackService.isSessionEndNotified = true;
            }
            // Both flags mark a user exit before finish starts the shutdown.
            this.isExiting = true;
            this.isExitRequested = true;
            finish();
        }
    }

    // ============================ Key Event Handling ============================

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LeLog.i(LOG_TAG, "dispatchKeyEvent");
        // A showing new-user overlay gets first look at each key; keys it does not handle fall
        // through to the activity.
        if (this.newUserController != null
                && this.newUserController.isShowing()) {
            if (this.newUserController.handleKeyEvent(event)) {
                return true;
            }
            LeLog.i(LOG_TAG, "dispatchKeyEvent mNewUserController");
        } else if (this.blackUserController != null
                && this.blackUserController.isShowing()) {
            // While the black-user overlay is showing, every key is consumed.
            if (this.blackUserController.isShowing()) {
                return true;
            }
            LeLog.i(LOG_TAG, "dispatchKeyEvent  mBlackUserController");
        } else if (((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                && (event.getAction() != KeyEvent.ACTION_UP)
        ) {
            // Enter or the D-pad center key on key-down acts on the net tip first, and otherwise
            // opens the settings shortcut.
            if ((this.netTipLayout != null) && (this.netTipLayout.getVisibility() == View.VISIBLE))
            {
                // State 1 opens the network check page; states 2 and 3 stop mirroring and record
                // the tip and check values as handled.
                if (this.netCheckState == 1)
                {
                    NetTipHandler.onTipConfirm(getApplicationContext());
                }
                else if ((this.netCheckState == 2) ||
                        (this.netCheckState == 3))
                {
                    NetTipHandler.onTipLeave(getApplicationContext());
                    this.playbackService.handledNetTipValue = this.playbackService.netTipValue;
                    this.playbackService.handledNetCheckValue = this.playbackService.netCheckValue;
                    this.isExitRequested = true;
                }
            }
            else if ((PlaybackState.getInstance().isMirrorSettingOpen) && (this.isWhiteListed)) {
                // The settings shortcut opens the network check page with type 2, records the
                // values as handled and closes the mirror screen.
                Intent netcheckintent = new Intent(this, Netcheck.class);
                netcheckintent.putExtra("type", 2);
                netcheckintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(netcheckintent);
                this.playbackService.handledNetTipValue = this.playbackService.netTipValue;
                this.playbackService.handledNetCheckValue = this.playbackService.netCheckValue;
                this.isExitRequested = true;
                finish();
            }
        }
        // Apart from the overlay cases, keys always reach the default dispatch as well.
        return super.dispatchKeyEvent(event);
    }

    // ============================ Network / Misc Methods ============================

    TimerTask netCheckTask;

    /**
     * Mode 1 shows the net tip and hides the settings button, mode 2 shows the button and hides
     * the tip, and 0 hides both.
     */
    private void updateControlsVisibility(int mode)
    {
        if (this.netTipLayout != null) {
            this.netTipLayout.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        LeLog.i(LOG_TAG, "isMirrorSettingOpen = " + PlaybackState.getInstance().isMirrorSettingOpen);
        // The settings button is left as it is unless the mirror settings are open and the device
        // is white-listed.
        if ((this.settingsLayout != null)
                && (PlaybackState.getInstance().isMirrorSettingOpen)
                && (this.isWhiteListed)) {
            this.settingsLayout.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // The mirror's timed steps; each message number is named by the msg* fields.
    static class MirrorHandler extends Handler {
        private final Mirror mirror;

        MirrorHandler(Mirror mirror) {
            // Bound to the main looper, so every case may touch views directly.
            super(Looper.getMainLooper());
            this.mirror = mirror;
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackState state = mirror.playbackService;
            switch (msg.what) {
                case 1:
                    // The 5 GHz hint has been read: the text goes unless it shows the statistics.
                    if (!state.showFps && mirror.statsText != null) {
                        mirror.statsText.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                    // Frames/packets/bytes received in the last second, while they are shown.
                    if (state.showFps && mirror.statsText != null) {
                        mirror.statsText.setText((state.receivedFrames - mirror.lastBytesT) + "/"
                                + (state.receivedPackets - mirror.lastBytesU) / 2 + "/"
                                + (state.receivedBytes - mirror.lastBytesS) / 2048 + "K");
                        mirror.lastBytesT = state.receivedFrames;
                        mirror.lastBytesU = state.receivedPackets;
                        mirror.lastBytesS = state.receivedBytes;
                        sendEmptyMessageDelayed(3, 1000L);
                    }
                    break;
                case 5:
                    // The session check: an ended session, or a stopped and disconnected mirror,
                    // closes the screen; otherwise it looks again in a second.
                    if (state.isSessionEnded || (state.isMirrorStopped && !state.isMirrorConnected)) {
                        // After finish the chain is not rescheduled, because isFinishing then
                        // reports true.
                        mirror.finish();
                    } else if (!mirror.isFinishing()) {
                        sendEmptyMessageDelayed(5, 1000L);
                    }
                    break;
                case 6:
                    // Message 6: a single check one second after a resume that closes the screen
                    // if no mirror is connected.
                    if (!state.isMirrorConnected && !mirror.isFinishing()) {
                        mirror.finish();
                    }
                    break;
                case 7:
                    // The loading circle goes once the phone is connected.
                    if (mirror.loadingBar != null && state.isMirrorConnected) {
                        mirror.loadingBar.setVisibility(View.GONE);
                    } else if (mirror.loadingBar != null) {
                        sendEmptyMessageDelayed(7, 500L);
                    }
                    break;
                case 8:
                    // One sample a second of the bytes and frames received, for the stop report.
                    mirror.sampleCount++;
                    // Message 8: for example, bytes growing from 1,000,000 to 1,512,000 since the
                    // last sample add 500 KiB to totalBytesA.
                    mirror.totalBytesA += (state.receivedBytes - mirror.startBytesS) / 1024;
                    mirror.totalBytesB += state.receivedFrames - mirror.startBytesT;
                    mirror.startBytesS = state.receivedBytes;
                    mirror.startBytesT = state.receivedFrames;
                    sendEmptyMessageDelayed(8, 1000L);
                    break;
                case 31:
                    // The screen stays bright only while mirroring starts.
                    if (mirror.brightWakeLock != null && mirror.brightWakeLock.isHeld()) {
                        mirror.brightWakeLock.release();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the logo; posted by uiHandler after logoShowTime milliseconds.
     */
    static class HideLogoRunnable implements Runnable {
        private final Mirror mirror;

        HideLogoRunnable(Mirror mirror) {
            this.mirror = mirror;
        }

        @Override
        public void run() {
            if (mirror.logoImage != null) {
                mirror.logoImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    // After the net alarm, looks every 500 ms whether the network is back and then takes the
    // tip down.
    static class NetCheckTimerTask extends TimerTask {
        private final Mirror mirror;

        NetCheckTimerTask(Mirror mirror) {
            this.mirror = mirror;
        }

        @Override
        public void run() {
            // Runs on the Timer's thread, so it only reads connectivity and posts view changes to
            // uiHandler.
            ConnectivityManager cm = (ConnectivityManager) mirror.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // cancel stops further runs of this task once a network is connected.
                cancel();
                mirror.uiHandler.post(() -> mirror.updateControlsVisibility(0));
            }
        }
    }

    // The SurfaceView's surface goes to the native player or the decoder, as the texture's does.
    static class MirrorSurfaceCallback implements SurfaceHolder.Callback {
        private final Mirror mirror;

        MirrorSurfaceCallback(Mirror mirror) {
            this.mirror = mirror;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            PlaybackState state = mirror.playbackService;
            // Only the first surface after a destroy is taken; the native player receives it when
            // selected, and PlaybackState always does, with the screen size.
            if (!mirror.surfaceReady) {
                mirror.surfaceReady = true;
                if (mirror.useHappyPlay && mirror.happyPlayer != null) {
                    mirror.happyPlayer.func15(holder.getSurface());
                    state.happyplaySurface = holder.getSurface();
                }
                state.mirrorSurfaceWidth = mirror.screenWidth;
                state.mirrorSurfaceHeight = mirror.screenHeight;
                state.mirrorSurface = holder.getSurface();
            }
            // The availability flags are set on every create, even when the surface was already
            // taken.
            state.isSurfaceAvailable = true;
            state.isSurfaceCreated = true;
            state.isSurfaceSizeSet = true;
        }

        /**
         * Size changes are not tracked here; the size broadcasts resize the view instead.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            PlaybackState state = mirror.playbackService;
            // The player is detached only if it had been given a surface; all surface state is
            // then cleared so the next surfaceCreated hands over afresh.
            if (mirror.surfaceReady && mirror.useHappyPlay && mirror.happyPlayer != null) {
                mirror.happyPlayer.func15(null);
                state.happyplaySurface = null;
            }
            mirror.surfaceReady = false;
            state.mirrorSurface = null;
            state.isSurfaceAvailable = false;
            state.isSurfaceCreated = false;
            state.isSurfaceSizeSet = false;
        }
    }

    // Waits for the surface, then hands it to the native player.
    static class PlayThreadRunnable implements Runnable {
        private final Mirror mirror;

        PlayThreadRunnable(Mirror mirror) {
            this.mirror = mirror;
        }

        @Override
        public void run() {
            try {
                // Polls every 100 ms until a surface is published in PlaybackState; an interrupt
                // ends the wait without handing anything over.
                while (mirror.playbackService.mirrorSurface == null) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                return;
            }
            // Passes the surface only when the native player is in use.
            if (mirror.useHappyPlay && mirror.happyPlayer != null) {
                mirror.happyPlayer.func15(mirror.playbackService.mirrorSurface);
            }
        }
    }

    // The settings button shown with a reminder goes again after 30 s.
    static class SettingsRemindRunnable implements Runnable {
        final Mirror mirror;

        SettingsRemindRunnable(Mirror mirror) {
            this.mirror = mirror;
        }

        @Override
        public void run() {
            // After 30 seconds the settings button is hidden, unless the net tip is showing, which
            // must stay visible.
            if (mirror.netTipLayout == null || mirror.netTipLayout.getVisibility() != View.VISIBLE) {
                mirror.updateControlsVisibility(0);
            }
        }
    }

    /**
     * Same behaviour as its parent; only the type differs, marking the reminder posted after a
     * size change.
     */
    static class SizeChangeRemindRunnable extends SettingsRemindRunnable {
        SizeChangeRemindRunnable(Mirror mirror) {
            super(mirror);
        }
    }

    /**
     * Same behaviour as its parent; the type marks the reminder posted for portrait frames before
     * any landscape one.
     */
    static class PortraitRemindRunnable extends SettingsRemindRunnable {
        PortraitRemindRunnable(Mirror mirror) {
            super(mirror);
        }
    }

    // The net tip's two answers: check the network, or stop mirroring.
    static class NetTipHandler {

        static void onTipConfirm(Context context) {
            Intent intent = new Intent(context, Netcheck.class);
            intent.putExtra("type", 1);
            // NEW_TASK is required when an activity is started from a context that may not be an
            // activity, such as the application context used by dispatchKeyEvent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        static void onTipLeave(Context context) {
            // Stopping mirroring is requested by broadcast rather than by a direct call.
            context.sendBroadcast(new Intent("com.hpplaysdk.happyplay.MIRROR_FORCE_STOP"));
        }
    }
}
