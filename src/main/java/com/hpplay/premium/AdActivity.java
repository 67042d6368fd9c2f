/*
 * Plays a preroll native video ad full screen before a cast video, then passes the waiting cast to
 * the player. onCreate copies the cast details from the launching intent and the shared
 * PlaybackState. onResume registers a stop receiver and, two seconds later, loadAd requests the
 * ad, whose onAdLoaded callback builds the media view. Progress callbacks drive an on-screen
 * countdown and decide whether the back key may skip. The end of the ad, or an allowed skip, posts
 * message 100 so AdEndHandler starts the cast and closes the activity; onPause stops the ad and
 * finishes the activity, so it never lingers in the background.
 */
package com.hpplay.premium;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.happyplay.iControl;
import com.hpplay.lelink.AdCountdown;
import com.hpplay.lelink.MyDataReported;
import com.hpplay.view.CustomToast;
import com.intowow.sdk.Ad;
import com.intowow.sdk.AdError;
import com.intowow.sdk.AdListener;
import com.intowow.sdk.NativeAd;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Registers itself as the listener of each NativeAd it creates, so the ad callbacks below arrive
 * on this instance.
 */
public class AdActivity extends BaseActivity implements AdListener {
    private static final String TAG = "AdActivity";
    /**
     * Fixed id given to each media view built in renderAdView.
     */
    private static final int MEDIA_VIEW_ID = 100;
    NativeAd nativeAd = null;
    NativeAd.MediaView mediaView = null;

    // ----------------------------------------------------------------------
    //
    // VARIABLES
    //
    // ----------------------------------------------------------------------

    AdManager adManager = null;
    private boolean receiverRegistered = false;
    /**
     * Starting at -1 keeps the first back press far outside the two-second double-press window.
     */
    private long lastBackPressTime = -1;
    private RelativeLayout container = null;
    iControl control;
    PlaybackState sessionContext;
    String sessionId = "";
    String playUrl = "";
    /**
     * Read from the starttime intent extra and passed unchanged to setVideoUrl when the cast is
     * handed over.
     */
    float startTime = 0;
    String type = "";//播放类型
    String clientName = "";//客户名称
    //上报参数
    private int videoProgress = 0;
    /**
     * Set once an outcome has been reported or the ad was ended by error or broadcast, so onPause
     * does not report the view again as abandoned; onResume clears it.
     */
    private boolean adFinished = false;
    private int videoDuration = 0;
    boolean adReady = false;
    /**
     * Taken from PlaybackState in onCreate and notified at most once, on the first ad error.
     */
    private AdCallback2 adCallback = null;
    /**
     * Makes AdCountdown.init run only on the first accepted progress callback.
     */
    boolean pendingInit = true;
    /**
     * Recomputed on every accepted progress callback; while true, the back key skips the ad and
     * still starts the cast.
     */
    private boolean canJump = false;


    // Registers the stop broadcast receiver once
    private void notifyPaused() {
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            LeLog.i(TAG, getApplicationContext().getPackageName() + "stop_adactivity");
            intentFilter.addAction(getApplicationContext().getPackageName() + "stop_adactivity");
            registerReceiver(this.stopReceiver, intentFilter);
        }
    }

    /**
     * Called from onPause; it only unregisters when notifyPaused has registered the receiver.
     */
    private void unregisterStopReceiver() {
        if (this.receiverRegistered) {
            unregisterReceiver(this.stopReceiver);
        }
    }

    /**
     * Called from onAdLoaded once the current ad is ready: any earlier media view is destroyed and
     * replaced by a new one, centered horizontally, autoplaying and unmuted, bound to nativeAd.
     */
    private void renderAdView() {
        if (this.mediaView != null) {
            this.mediaView.destroy();
        }
        this.container.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mediaView = new NativeAd.MediaView(this);
        this.mediaView.setLayoutParams(layoutParams);
        this.nativeAd.setIsAutoControllVolume(true);
        this.mediaView.setNativeAd(this.nativeAd);
        this.mediaView.setClickable(true);
        this.mediaView.setDuplicateParentStateEnabled(true);
        this.mediaView.requestFocus();
        this.mediaView.setAutoplay(true);
        this.mediaView.unmute();
        this.mediaView.setId(MEDIA_VIEW_ID);
        this.container.addView(this.mediaView);
    }

    // ----------------------------------------------------------------------
    //
    // AD EVENTS
    //
    // ----------------------------------------------------------------------

    final void loadAd() {
        // Runs from ResumeTask two seconds after onResume. Any earlier ad is dropped and a fresh
        // request is made for the PREROLL_AD placement; the result arrives through onAdLoaded or
        // onError.
        LeLog.i(TAG, "LoadAd clicked");
        if (this.nativeAd != null) {
            this.nativeAd = null;
        }
        // Alpha 60 out of 255 makes the white backdrop mostly transparent while the ad loads.
        this.container.setBackgroundColor(Color.WHITE);
        this.container.getBackground().setAlpha(60);
        this.nativeAd = new NativeAd(this, "PREROLL_AD");
        this.nativeAd.setAdListener(this);
        this.nativeAd.loadAd(0);
    }

    private void playAd() {
        if (this.mediaView != null) {
            this.mediaView.play();
        }
    }

    /**
     * Clears the field after releasing the view, so the later calls from onPause, onDestroy,
     * onVideoEnd and the stop receiver do nothing.
     */
    private void stopAd() {
        if (this.mediaView != null) {
            this.mediaView.stop();
            this.mediaView.destroy();
            this.mediaView = null;
        }
    }

    // Returns the name of the first hardware H264 decoder, or an empty string
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String findAvcDecoder() {

        // See if there is an OMX decoder (not encoder) for H264
        String decoder = "";

        // API 21 and later scan the instance codec list; Jelly Bean up to 20 use the static
        // index-based API, and anything older returns an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList codecList = null;
            try {
                codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                MediaCodecInfo[] mediaCodecInfo = codecList.getCodecInfos();

                boolean found = false;
                int numCodecs = mediaCodecInfo.length;

                // Loop through the list of codecs
                int i = 0;
                // On a match, i is incremented before both loops break, so the outer i++ is
                // skipped and the --i below undoes the increment. Example: a match at index 3
                // leaves i at 4, and --i reads the name at index 3.
                for (i = 0; i < numCodecs && !found; i++) {
                    // Only look at decoders
                    if (!mediaCodecInfo[i].isEncoder()) {
                        // Blacklist software decoders
                        if (!mediaCodecInfo[i].getName().startsWith("OMX.google.")) {
                            // Only look at codecs that can do H264 decoding
                            String[] types = mediaCodecInfo[i].getSupportedTypes();

                            int j = 0;
                            for (j = 0; j < types.length; j++) {
                                if (types[j].equals("video/avc")) {
                                    ++i;
                                    found = true;
                                    break;
                                }
                            }
                            if (found)
                                break;
                        }
                    }
                }

                decoder = found ? mediaCodecInfo[--i].getName() : "";
            } catch (IllegalArgumentException e) {
                LeLog.w(TAG, e);
                // When the scan throws IllegalArgumentException, the platform is asked directly
                // for a decoder of a 1280x720 AVC format; a name starting with OMX.google., or no
                // answer at all, gives an empty string.
                String decoderName = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720));
                if (decoderName != null)
                    if (decoderName.startsWith("OMX.google."))
                        decoder = "";
                    else
                        decoder = decoderName;
                else
                    decoder = "";
            } catch (NoClassDefFoundError e) {
                LeLog.w(TAG, e);
                decoder = "";
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            MediaCodecInfo mediaCodecInfo;
            try {
                int numCodecs = MediaCodecList.getCodecCount();
                boolean found = false;

                int i = 0;
                // Loop through the list of codecs
                for (i = 0; i < numCodecs && !found; i++) {
                    mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);

                    // Only look at decoders
                    if (!mediaCodecInfo.isEncoder()) {
                        // Blacklist software decoders
                        if (!mediaCodecInfo.getName().startsWith("OMX.google.")) {
                            // Only look at codecs that can do H264 decoding
                            String[] types = mediaCodecInfo.getSupportedTypes();

                            int j = 0;
                            for (j = 0; j < types.length; j++) {
                                if (types[j].equals("video/avc")) {
                                    ++i;
                                    found = true;
                                    break;
                                }
                            }
                            if (found)
                                break;
                        }
                    }
                }
                decoder = found ? MediaCodecList.getCodecInfoAt(--i).getName() : "";
            } catch (NoClassDefFoundError e) {
                LeLog.w(TAG, e);
                decoder = "";
            }
        }
        return decoder;
    }

    @Override
    public void onAdClicked(Ad ad) {
        LeLog.i(TAG, "onAdClicked");
        if (ad != this.nativeAd) {
        }
    }

    @Override
    public void onVideoProgress(Ad ad, int progress, int duration) {
        LeLog.i(TAG, "Ad onVideoProgress" + progress + "**" + duration);
        // Work continues only when the second argument is at least the third, and their difference
        // is shown as the remaining seconds. Example: progress 20000 and duration 12000 pass the
        // check and give skiptime 8.
        if (duration > progress) {
            return;
        }
        videoProgress = progress;
        videoDuration = duration;
        int jumptime = 0;


        // The second argument picks the jump-time bracket asked of PlaybackState: up to 15000 uses
        // 15, below 30000 uses 30, below 60000 uses 60, and anything else uses 90. A null or empty
        // answer leaves jumptime at 0, which disables skipping.
        if (progress <= 1000 * 15) {
            String tmptime = sessionContext.getJumpTime("15");
            if (tmptime != null && !tmptime.equals("")) {
                jumptime = Integer.parseInt(tmptime);
            }
        } else if (progress < 1000 * 30) {
            String tmptime = sessionContext.getJumpTime("30");
            if (tmptime != null && !tmptime.equals("")) {
                jumptime = Integer.parseInt(tmptime);
            }
        } else if (progress < 1000 * 60) {
            String tmptime = sessionContext.getJumpTime("60");
            if (tmptime != null && !tmptime.equals("")) {
                jumptime = Integer.parseInt(tmptime);

            }
        } else {
            String tmptime = sessionContext.getJumpTime("90");
            if (tmptime != null && !tmptime.equals("")) {
                jumptime = Integer.parseInt(tmptime);

            }
        }
        if (pendingInit) {
            AdCountdown.init(getApplicationContext());
            pendingInit = false;
        }
        int skiptime = (progress - duration) / 1000;
        canJump = false;
        // Skipping is allowed once the third argument exceeds the bracket's jump time in
        // milliseconds. Example: jumptime 5 and duration 12000 give 12000 > 5000, so canJump
        // becomes true.
        if (duration > jumptime * 1000 && jumptime > 0) {
            canJump = true;
        }
        LeLog.i(TAG, "***********jumptime=" + jumptime + "isjump=" + canJump);
        try {
            // Countdown failures are only logged, so later progress callbacks still update the
            // skip state.
            AdCountdown.update(getApplicationContext(), skiptime, canJump);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }

    }

    @Override
    public void onError(Ad ad, AdError error) {
        LeLog.i(TAG, "Ad onError=" + error.getErrorCode());
        // Marking the ad finished keeps onPause from reporting an abandoned view. The callback is
        // dropped after notifying, so it fires at most once per activity.
        adFinished = true;
        if (adCallback != null) {
            adCallback.notifyError();
            adCallback = null;
        }
        if (ad != this.nativeAd) {
        }
    }

    @Override
    public void b(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LeLog.i(TAG, "Ad onAdLoaded");
        // Only the ad from the latest loadAd request is rendered; an ad from an earlier request is
        // ignored.
        if (ad == this.nativeAd) {
            LeLog.i(TAG, "Ad loaded");
            renderAdView();
        }
    }

    @Override
    public void onAdMute(Ad ad) {
        LeLog.i(TAG, "Ad onAdMute");
    }

    @Override
    public void onAdUnmute(Ad ad) {
        LeLog.i(TAG, "Ad onAdUnmute");
    }

    @Override
    public void onVideoEnd(Ad ad) {
        LeLog.i(TAG, "onVideoEnd");
        // On a natural end, the countdown and media view are removed, completion is reported, and
        // message 100 starts the cast and closes the activity.
        try {
            AdCountdown.dismiss(this);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        stopAd();
        if ("channel_alpha".equals("channel_bravo") || "channel_alpha".equals("channel_charlie") || "channel_alpha".equals("channel_delta") || "channel_alpha".equals("reporttest") || "channel_alpha".equals("channel_echo")) {
            String tmpchannel = "channel_alpha";
            Properties properties = new Properties();
            properties.setProperty("play", "ad_play");
            long endtime = System.currentTimeMillis() / 1000;
            long time = endtime - Long.valueOf(sessionContext.adStartTime).longValue();

            properties.setProperty("AD_TIME", "" + time);
            properties.setProperty("CHANNEL", tmpchannel);
            properties.setProperty("VERSION", "5.4.0.6");

            StatService.trackCustomKVEvent(getApplicationContext(), "AD_PLAY", properties);
        }

        LeLog.i(TAG, "******************is end*********************");
        adFinished = true;
        // The eighth argument is 1 here for a completed ad and 2 on the skip, double-back and
        // pause paths.
        MyDataReported.getInstance().reportAdPlay(this, nativeAd.getAdTitle(), 1, videoProgress, 1, type, playUrl, 1, videoDuration, "ce");
        handler.sendEmptyMessage(100);
    }

    @Override
    public void onVideoStart(Ad ad) {
        LeLog.i(TAG, "onVideoStart");
    }

    // ----------------------------------------------------------------------
    //
    // ACTIVITY METHODS
    //
    // ----------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        LeLog.i(TAG, "**********onBackPressed*************");
        super.onBackPressed();
        if (!canJump) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.adManager = AdManager.getInstance(this);
        this.container = new RelativeLayout(this);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(this.container);
        sessionContext = PlaybackState.getInstance();
        control = sessionContext.control;
        // The cast details from the intent are kept only for AdEndHandler, which passes them to
        // control.setVideoUrl once the ad is over; a missing playurl means no cast is started.
        sessionId = getIntent().getStringExtra("SESSIONID");
        playUrl = getIntent().getStringExtra("playurl");
        startTime = getIntent().getFloatExtra("starttime", 0);
        type = getIntent().getStringExtra("TYPE");
        clientName = getIntent().getStringExtra("ClientName");
        LeLog.i(TAG, "oncreat");
        // Error notification target for this ad session; see onError.
        adCallback = sessionContext.adCallback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LeLog.i(TAG, "onDestroy");
        // Releases the media view if onPause has not already done so.
        stopAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        LeLog.i(TAG, "*********keyCode=" + keyCode + "********");
        // Keys other than back get the default handling. Back is always consumed by returning true
        // and then follows one of three paths.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            flag = super.onKeyDown(keyCode, event);
        } else {


            // When a skip is allowed, the ad is torn down and reported with outcome 2, and message
            // 100 still hands the cast to the player.
            if (canJump) {
                try {
                    AdCountdown.dismiss(getApplicationContext());
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                stopAd();
                if ("channel_alpha".equals("channel_bravo") || "channel_alpha".equals("channel_charlie") || "channel_alpha".equals("channel_delta") || "channel_alpha".equals("reporttest") || "channel_alpha".equals("channel_echo")) {
                    String tmpchannel = "channel_alpha";
                    Properties properties = new Properties();
                    properties.setProperty("play", "ad_play");
                    long endtime = System.currentTimeMillis() / 1000;
                    long time = endtime - Long.valueOf(sessionContext.adStartTime).longValue();

                    properties.setProperty("AD_TIME", "" + time);
                    properties.setProperty("CHANNEL", tmpchannel);
                    properties.setProperty("VERSION", "5.4.0.6");

                    StatService.trackCustomKVEvent(getApplicationContext(), "AD_PLAY", properties);
                }
                adFinished = true;
                MyDataReported.getInstance().reportAdPlay(this, nativeAd.getAdTitle(), 1, videoProgress, 1, type, playUrl, 2, videoDuration, "ce");
                handler.sendEmptyMessage(100);
            } else if (System.currentTimeMillis() - lastBackPressTime < 2 * 1000) {
                if ("channel_alpha".equals("channel_bravo") || "channel_alpha".equals("channel_charlie") || "channel_alpha".equals("channel_delta") || "channel_alpha".equals("reporttest") || "channel_alpha".equals("channel_echo")) {
                    String tmpchannel = "channel_alpha";
                    Properties properties = new Properties();
                    properties.setProperty("play", "ad_play");
                    long endtime = System.currentTimeMillis() / 1000;
                    long time = endtime - Long.valueOf(sessionContext.adStartTime).longValue();

                    properties.setProperty("AD_TIME", "" + time);
                    properties.setProperty("CHANNEL", tmpchannel);
                    properties.setProperty("VERSION", "5.4.0.6");
                    StatService.trackCustomKVEvent(getApplicationContext(), "AD_PLAY", properties);
                }
                adFinished = true;
                // The ad may not be loaded yet when back is pressed twice early
                if (nativeAd != null) {
                    MyDataReported.getInstance().reportAdPlay(this, nativeAd.getAdTitle(), 1, videoProgress, 1, type, playUrl, 2, videoDuration, "ce");
                }
                finish();
            } else {
                // On a first press, the time is remembered and a hint to press back twice to exit
                // is shown. The hint is left out on API levels above 23 when the hardware AVC
                // decoder name contains amlogic.
                String decoder = findAvcDecoder();
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M && (decoder.contains("amlogic"))) {
                    ;
                } else {
                    CustomToast.makeText(getApplicationContext(), "按两次返回键退出播放", Toast.LENGTH_SHORT).show();
                }
                lastBackPressTime = System.currentTimeMillis();
            }
        }

        return flag;
    }

    @Override
    protected void onPause() {

        LeLog.i(TAG, "onPause");
        super.onPause();
        // Pausing always ends the ad screen: the ad and countdown are removed, an unfinished view
        // is reported with outcome 2, the stop receiver is dropped and the activity finishes.
        stopAd();
        try {
            AdCountdown.dismiss(this);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        if (!adFinished && nativeAd != null) {
            MyDataReported.getInstance().reportAdPlay(this, nativeAd.getAdTitle(), 1, videoProgress, 1, type, playUrl, 2, videoDuration, "ce");
        }
        unregisterStopReceiver();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh ad attempt, so the finished flag is cleared.
        adFinished = false;
        notifyPaused();
        // Sends the package-prefixed STOP_BEFORE_MIRROR_START action before the ad is requested.
        sendBroadcast(new Intent(getApplicationContext().getPackageName() + "com.hpplay.happyplay.aw.STOP_BEFORE_MIRROR_START"));
        // The delayed task runs on the main thread; ResumeTask skips loading if the activity is
        // already finishing by then.
        new Handler().postDelayed(new ResumeTask(this), 2000);
        // Stays true from here until onStop clears it.
        sessionContext.adShowing = true;
        LeLog.i(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        // Pairs with onResume, which sets the flag.
        sessionContext.adShowing = false;
        super.onStop();
    }

    /**
     * Bound to the main looper, so message 100 from ad callbacks or key handling is processed on
     * the UI thread.
     */
    private Handler handler = new AdEndHandler(this);

    /**
     * Registered through notifyPaused and dropped through unregisterStopReceiver; it listens for
     * the package name followed by stop_adactivity.
     */
    private BroadcastReceiver stopReceiver = new StopReceiver(this);

    // Two seconds after the activity comes to the front the ad is asked for.
    static class ResumeTask implements Runnable {
        private final AdActivity activity;

        ResumeTask(AdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isFinishing()) {
                activity.loadAd();
            }
        }
    }

    // Message 100: the ad is over (played out or skipped); the cast it stood before is handed to
    // the player and the activity closes.
    static class AdEndHandler extends Handler {
        private final AdActivity activity;

        AdEndHandler(AdActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 100) {
                return;
            }
            // A null control or play URL skips the hand-off, but the activity still closes.
            if (activity.control != null && activity.playUrl != null) {
                activity.control.setVideoUrl(activity.sessionId, activity.playUrl, activity.startTime, activity.type,
                        activity.clientName, activity.sessionContext.playInfo, null);
            }
            activity.finish();
        }
    }

    // The stop broadcast ends the ad and the activity.
    static class StopReceiver extends BroadcastReceiver {
        private final AdActivity activity;

        StopReceiver(AdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Setting adFinished first keeps the onPause that follows finish() from reporting an
            // abandoned view.
            activity.adFinished = true;
            activity.stopAd();
            activity.finish();
        }
    }
}
