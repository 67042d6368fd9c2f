/*
 * A full-screen placeholder activity that shows a seconds countdown and closes itself when the
 * countdown ends, when a launcher stop broadcast arrives, or when the user presses back. onResume
 * posts two messages to the main-thread LauncherHandler: code 5 finishes the activity after
 * defaultDelay seconds, and code 6 ticks once a second, lowering currentDelay and showing it in
 * the subtitle. onPause cancels both, so the countdown restarts in full on every resume. The
 * shared PlaybackState singleton tracks whether this screen is created, resumed or shown.
 * onDestroy uses the install channel from the manifest meta-data to decide what disconnect time to
 * record.
 */
package com.hpplay.player;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import android.content.BroadcastReceiver;
import android.content.Context;

public class Launcher
        extends Activity {
    private static final String LOG_TAG = "Launcher";
    /**
     * Process-wide playback flags; this activity writes the launcher flags and only reads the
     * mirror and audio flags.
     */
    PlaybackState appState = PlaybackState.getInstance();
    private FrameLayout rootLayout;
    private TextView titleText, subtitleText;
    /**
     * Built together with the activity so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private LauncherReceiver launcherReceiver = new LauncherReceiver(this);
    private IntentFilter intentFilter = null;

    /**
     * Reads the application's manifest meta-data and returns the value's toString(), so an integer
     * entry 5 comes back as "5"; a missing key, missing meta-data or failed package lookup all
     * yield "allcast".
     */
    private String readMetaData(String key) {
        PackageManager packageManager = getPackageManager();
        Object value = null;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo != null) && (appInfo.metaData != null)) {
                value = appInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LeLog.w("Launcher", e);
            return "allcast";
        }
        if (value != null) {
            return value.toString();
        }
        return "allcast";
    }

    private String readMetaDataOrDefault(String key, String defaultValue) {
        String value = readMetaData(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Both prefixes must be tested because "LAUNCHER_FORCE_STOP" does not start with
     * "LAUNCHER_STOP"; any action that begins with either one closes the screen, and other actions
     * or a null intent are ignored.
     */
    private void handleIntent(Intent intent) {
        String action;
        if ((intent != null) && (intent.getAction() != null)) {
            action = intent.getAction();
            LeLog.d("Launcher", "mAction=" + action);
            if (action.startsWith("com.hpplaysdk.happyplay.LAUNCHER_FORCE_STOP") || action.startsWith("com.hpplaysdk.happyplay.LAUNCHER_STOP")) {
                finish();
            }
        }
    }

    /**
     * Static bridge that lets the nested receiver reach the private handleIntent.
     */
    static void dispatchIntent(Launcher launcher, Intent intent) {
        launcher.handleIntent(intent);
    }

    /**
     * Listens for the two launcher stop actions while the activity exists; the matching unregister
     * happens in onDestroy.
     */
    private void registerStopReceiver() {
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("com.hpplaysdk.happyplay.LAUNCHER_STOP");
        this.intentFilter.addAction("com.hpplaysdk.happyplay.LAUNCHER_FORCE_STOP");
        registerReceiver(this.launcherReceiver, this.intentFilter);
    }

    private void unregisterStopReceiver() {
        unregisterReceiver(this.launcherReceiver);
    }

    /**
     * Only builds whose InstallChannel meta-data equals "tcl", ignoring case, send this broadcast;
     * it is sent from both onCreate and onResume.
     */
    public void sendCreateSurfaceView() {
        String channel = readMetaDataOrDefault("InstallChannel", "sdk");
        if (channel.equalsIgnoreCase("tcl")) {
            LeLog.d("Launcher", "send com.hpplay.happyplay.aw.createsurfaceview");
            sendBroadcast(new Intent("com.hpplay.happyplay.aw.createsurfaceview"));
        }
    }

    /**
     * Codes 5 and 6 are also written as bare numbers in onPause and onResume, so changing either
     * code means changing those calls too.
     */
    private final int msgChannelCheck = 5;
    public Handler handler;
    private final int msgRefresh = 6;
    /**
     * currentDelay is the number of seconds still shown on screen, and defaultDelay is the value
     * it restarts from on each resume.
     */
    int currentDelay = 4;
    int defaultDelay = 4;
    private String installChannel;
    private String targetChannel = "tcl";

    /**
     * Asks the other players to stop before closing, sending the mirror stop only while mirroring
     * is playing or starting, and the audio stop only while audio or the player is playing.
     */
    public void onBackPressed() {
        LeLog.d("Launcher", "onBackPressed");
        if ((this.appState.mirrorPlaying) || (this.appState.mirrorStarting)) {
            sendBroadcast(new Intent("com.hpplaysdk.happyplay.MIRROR_FORCE_STOP"));
        }
        if ((this.appState.audioPlaying) || (this.appState.playerPlaying)) {
            sendBroadcast(new Intent("com.hpplaysdk.happyplay.STOPPLAYER_FROMAUDIO"));
        }
        finish();
    }

    /**
     * The window feature must be requested before setContentView, so it comes before the layout is
     * built.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLog.d("Launcher", "onCreate");
        sendCreateSurfaceView();
        this.appState.launcherCreated = true;
        this.installChannel = readMetaDataOrDefault("InstallChannel", "sdk");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.rootLayout.setLayoutParams(rootLayoutParams);
        this.rootLayout.setBackgroundColor(Color.parseColor("#ff14161A"));
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        this.titleText = new TextView(this);
        FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The title sits 48 px above the bottom edge, centred; the subtitle holding the countdown
        // sits in the bottom-right corner.
        titleLayout.bottomMargin = 48;
        this.titleText.setLayoutParams(titleLayout);
        this.titleText.setTextColor(Color.WHITE);
        this.titleText.setTextSize(48);

        this.subtitleText = new TextView(this);
        FrameLayout.LayoutParams subtitleLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        this.subtitleText.setLayoutParams(subtitleLayout);
        this.subtitleText.setTextColor(Color.WHITE);
        this.subtitleText.setTextSize(32);

        this.rootLayout.addView(this.titleText);
        this.rootLayout.addView(this.subtitleText);
        setContentView(this.rootLayout);
        // Registered only after the content view exists, so a stop broadcast cannot reach a
        // half-built activity.
        registerStopReceiver();
    }

    /**
     * mirrorToTving is cleared first so it ends up true only in the tcl case with pending mirrors
     * and no active ones.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterStopReceiver();
        LeLog.d("Launcher", "destroyed");
        this.appState.launcherCreated = false;
        PlaybackState.mirrorToTving = false;
        if ((this.installChannel.equalsIgnoreCase(this.targetChannel)) || ("douyu".equalsIgnoreCase("tcl"))) {
            // On the tcl channel the close time is kept for later use, and the log line below
            // prints it next to disconnectInterval.
            this.appState.lastDisconnectTime = System.currentTimeMillis();
            if ((PlaybackState.pendingMirrorCount != 0) && (PlaybackState.activeMirrorCount == 0)) {
                PlaybackState.mirrorToTving = true;
            }
        } else {
            // On other channels a zero time is stored instead of a real timestamp.
            this.appState.lastDisconnectTime = 0L;
        }
        this.appState.launcherShown = false;
        LeLog.d("Launcher", "mirror2tving=" + PlaybackState.mirrorToTving + ",LastDisconnectTime=" + this.appState.lastDisconnectTime + ",interval=" + this.appState.disconnectInterval);
    }

    /**
     * Removing both pending codes stops a hidden activity from finishing or updating its countdown
     * in the background.
     */
    protected void onPause() {
        super.onPause();
        this.appState.launcherResumed = false;
        LeLog.d("Launcher", "onPause");
        while (this.handler.hasMessages(5)) {
            this.handler.removeMessages(5);
        }
        while (this.handler.hasMessages(6)) {
            this.handler.removeMessages(6);
        }
    }

    protected void onResume() {
        super.onResume();
        LeLog.d("Launcher", "onResume");
        sendCreateSurfaceView();
        this.appState.launcherResumed = true;
        while (this.handler.hasMessages(5)) {
            this.handler.removeMessages(5);
        }
        while (this.handler.hasMessages(6)) {
            this.handler.removeMessages(6);
        }
        // Example: with defaultDelay 4, the subtitle reads 3s, 2s, 1s, 0s at one-second steps, and
        // code 5 closes the screen 4 s after resume.
        int i = this.defaultDelay;
        this.currentDelay = i;
        this.handler.sendEmptyMessageDelayed(5, i * 1000);
        this.handler.sendEmptyMessageDelayed(6, 1000);
    }

    protected void onStop() {
        super.onStop();
        LeLog.d("Launcher", "onStop");
    }

    /**
     * The handler is created in the constructor, before any lifecycle callback, because onPause
     * and onResume use it without a null check.
     */
    public Launcher() {
        this.handler = new LauncherHandler(this);
    }

    /**
     * Forwards every broadcast that matches the stop filter to the launcher's handleIntent.
     */
    public static class LauncherReceiver extends BroadcastReceiver {
        final Launcher launcher;

        public LauncherReceiver(Launcher launcher) {
            super();
            this.launcher = launcher;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Launcher.dispatchIntent(launcher, intent);
        }
    }

    // Message 5 closes the launcher once its delay has run out; message 6 counts the delay down
    // on screen once a second.
    static class LauncherHandler extends Handler {
        private final Launcher launcher;

        LauncherHandler(Launcher launcher) {
            // Bound to the main looper so its messages can touch the views and call finish.
            super(Looper.getMainLooper());
            this.launcher = launcher;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == launcher.msgChannelCheck) {
                launcher.finish();
            } else if (msg.what == launcher.msgRefresh && launcher.currentDelay > 0) {
                // Rescheduling stops once currentDelay reaches 0, so the ticks never show a
                // negative count.
                launcher.currentDelay--;
                if (launcher.subtitleText != null) {
                    launcher.subtitleText.setText(launcher.currentDelay + "s");
                }
                sendEmptyMessageDelayed(launcher.msgRefresh, 1000);
            }
        }
    }
}
