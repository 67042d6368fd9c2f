/*
 * Sets up app-wide services at startup, tracks whether the app is in the foreground, and supplies
 * device, user and encoded-payload data to the dot library through DotInterface. onCreate
 * registers this object for activity lifecycle callbacks and stores the static instance. It runs
 * initAppWithPermission only when the storage permissions are already granted; otherwise the HTTP
 * cache, logging, dot reporting, login check and DLNA setup wait until a caller invokes that
 * method. onActivityStarted, onActivityStopped and exitApp share foregroundActivityCount and
 * foregroundStarted to detect foreground and background switches. startTime, set at the end of
 * initAppWithPermission, is read by exitApp to report session length.
 */
package com.evmeto.tv.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.multidex.MultiDex;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.evmeto.dlna.DLNAApplication;
import com.evmeto.xl.douyutv.dot.Dot;
import com.evmeto.dotlibrary.DotInterface;
import com.evmeto.dotlibrary.PointManager;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.log.core.DyLogger;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.logupload.LUPApplication;
import com.evmeto.logupload.LogUploadManager;
import com.evmeto.tv.android.application.helper.AppInitHelper;
import com.evmeto.tv.android.application.helper.HttpCache;
import com.evmeto.tv.android.cast.dlna.DlnaManager;
import com.evmeto.tv.android.common.AppConfig;
import com.evmeto.tv.android.common.DeviceCodeManager;
import com.evmeto.tv.android.config.ConfigManager;
import com.evmeto.tv.android.helper.ChannelStatHelper;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.utils.AppStartupHelper;
import com.evmeto.tv.android.utils.DeviceInfo;
import com.evmeto.tv.android.utils.DotCacheStore;
import com.evmeto.tv.android.utils.HttpClientUtils;
import com.evmeto.tv.android.utils.JsonParser;
import com.evmeto.lib.utils.PermissionUtils;
import com.evmeto.tv.android.utils.PreferenceUtils;
import com.evmeto.tv.android.utils.ShuzilmHelper;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.utils.UrlUtils;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.tv.tvframe.app.BaseApplication;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.tvframe.net.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import tv.douyu.android.rxvolleylibrary.RxVolley;
import tv.douyu.android.rxvolleylibrary.http.RequestQueue;
import tv.douyu.android.rxvolleylibrary.okhttp.OkHttpStack;

public class TVApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, DotInterface {

    private static final String TAG = TVApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, so static callers that reach getInstance before Application.onCreate
     * get null.
     */
    private static TVApplication instance = null;

    public boolean flag = false;

    /**
     * Static and created at most once, in initAppWithPermission; getDanmukuManager returns null
     * until that method has run.
     */
    private static DanmukuClient danmukuManager = null;
    private Handler mainHandler;
    /**
     * Created in initAppWithPermission and stays null if that method never ran.
     */
    public Timer timer;

    private DlnaManager dlnaManager;

    /**
     * TimeUtil time taken when initAppWithPermission finishes; exitApp subtracts it from the
     * current time and divides by 1000, so an elapsed 125000 reports "125".
     */
    private long startTime;

    /**
     * Starts as ConfigManager's enabled state in initAppWithPermission and can be changed later
     * through setPaused.
     */
    private boolean paused = false;

    /**
     * 用于检测app前后台切换
     */
    private int foregroundActivityCount;
    /**
     * Set when a start lifts the count from 0 and cleared by exitApp; onActivityStopped reports
     * the background switch only while it is true.
     */
    private boolean foregroundStarted;

    public static DanmukuClient getDanmukuManager() {
        return danmukuManager;
    }

    public static TVApplication getInstance() {
        return instance;
    }

    public static MakeUrlClient getHttpManager() {
        return MakeUrlClient.getInstance();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext so that classes in secondary dex files can
        // be loaded before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs whether or not permissions are granted, unlike the initialization below.
        AppInitHelper.getInstance().init(getApplicationContext());
        Logger.v(TAG, "Application onCreate start: " + System.currentTimeMillis());
        if (PermissionUtils.hasPermissions(this, PermissionUtils.phoneStoragePermissions)) {
            initAppWithPermission();
        }
        Logger.v(TAG, "Application onCreate end: " + System.currentTimeMillis());
    }

    /**
     * Created on first call and reused, so disconnectDlna and the DLNA init in
     * initAppWithPermission work on the same manager.
     */
    public DlnaManager getDlnaManager() {
        if (dlnaManager == null) {
            dlnaManager = new DlnaManager(this);
        }
        return dlnaManager;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    // ============================== ActivityLifecycleCallbacks ===============================

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d(TAG, "onActivityStarted#activity: " + activity.getComponentName());
        Logger.i(TAG, "onActivityStarted#mForegroundActivities: " + foregroundActivityCount);
        // The count goes up in onActivityStarted and down in onActivityStopped. A count of 0 means
        // every earlier activity has been stopped, so this start brings the app to the foreground.
        if (foregroundActivityCount == 0) {//说明是从后台切回来的
            foregroundStarted = true;
            onAppForeground();
        }
        // Example: activity A starts (0 to 1, foreground reported), then A opens B; B starts (1 to
        // 2) before A stops (2 to 1), so the count never hits 0 and no background switch is
        // reported.
        foregroundActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d(TAG, "onActivityStopped#activity: " + activity.getComponentName());
        // Example: with one visible activity, pressing home stops it, the count goes from 1 to 0
        // and onAppBackground runs.
        foregroundActivityCount--;
        Logger.i(TAG, "onActivityStopped#mForegroundActivities: " + foregroundActivityCount);
        // The background switch is reported only when the last counted activity stops and a
        // foreground start has been seen since exitApp.
        if (foregroundActivityCount == 0 && foregroundStarted) {//退到了后台
            onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    // ============================== ActivityLifecycleCallbacks end ===============================

    private void initShuzilm() {
        // Reads the channel, sets a single data flag and then starts the library with the
        // application context and null for the other two arguments.
        ShuzilmHelper.getChannel(this, "shuzilm");
        Main.setData("existing", "true");
        Main.go(getApplicationContext(), null, null);
    }

    /**
     * Returns the saved id, or generates a random UUID and saves it, so later calls and
     * getDeviceId_2 return that same id.
     */
    public String getAppDeviceId() {
        String deviceId = DeviceInfo.getSavedDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            DeviceInfo.saveDeviceId(this, deviceId);
        }
        return deviceId;
    }

    public int getVersionCode() {
        return DeviceInfo.getVersionCode(this, getPackageName());
    }

    /**
     * Re-logs in only when the user counts as logged in, a saved password exists and no token is
     * held. A failure logs the user out and shows a toast asking them to log in again; a success
     * is only logged.
     */
    private void checkAndSsoLogin() {
        final String username = LoginManager.getInstance().getString("nickname");
        final String pwd = LoginManager.getInstance().getString("pwd");
        String token = LoginManager.getInstance().getToken();
        if (LoginManager.getInstance().isLogin() && !TextUtils.isEmpty(pwd) && TextUtils.isEmpty(token)) {
            LoginManager.getInstance().ssoLogin(username, pwd, new LoginManager.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    DyLogger.log("checkAndSsoLogin", "onLoginSuccess");
                }

                @Override
                public void onLoginFail(int errorCode, String msg) {
                    DyLogger.log("checkAndSsoLogin", "onLoginFail error:" + errorCode + " msg:" + msg);

                    LoginManager.getInstance().logout();

                    ToastUtils.show("登录信息失效，请重新登录");
                }
            });
        }
    }

    private void initHttpCache() {
        // The disk cache folder sits under the app cache directory and is created if it is
        // missing.
        final File diskCacheDir = new File(this.getCacheDir(), "httpCache");
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdir();
        }
        //第二参数设为100M
        long defaultHttpDiskSize = 100 * 1024 * 1024L;
        new HttpCache(diskCacheDir, defaultHttpDiskSize);
        // The global RxVolley queue uses the app cache directory itself, not the httpCache folder,
        // and sends requests through the shared OkHttp client.
        RxVolley.setRequestQueue(RequestQueue.newRequestQueue(this.getCacheDir(), new OkHttpStack(HttpClientUtils.getOkHttpClient())));
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void exitApp() {
        // Builds the exit extra from the whole seconds elapsed since startTime, then reports the
        // exit with it.
        String durExt = PointManager.getExtString("time", String.valueOf((TimeUtil.getCurrentTime() - TVApplication.getInstance().getStartTime()) / 1000));
        Logger.i("durExt", durExt);
        PointManager.getInstance().appExit(durExt);

        // Clears the saved cate_id so it does not carry over to the next launch.
        PreferenceUtils.putString(TVApplication.getInstance(), "cate_id", "");

        // Releases config, log upload and DLNA before the activities are finished below.
        ConfigManager.getInstance(this).release();
        LogUploadManager.getInstance().release();
        DLNAApplication.getInstance().release();
        // Cleared so that activities stopping during exit do not trigger onAppBackground.
        foregroundStarted = false;
        // Closes every activity that AppManager tracks.
        AppManager.getInstance().finishAll();
    }

    /**
     * Runs on each background-to-foreground switch and starts the DLNA daemon if it is not already
     * running.
     */
    public void onAppForeground() {
        startDlnaDaemonService();
    }

    public void onAppBackground() {
    }

    @Override
    public String getAppVersion() {
        // Prefixes the version name with "v", e.g. "3.2.1" becomes "v3.2.1".
        return "v" + DeviceInfo.getVersionName(TVApplication.getInstance());
    }

    @Override
    public String getDeviceId_2() {
        // Shares the saved id with getAppDeviceId, creating and saving a UUID when none is stored
        // yet.
        String deviceId = DeviceInfo.getSavedDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            DeviceInfo.saveDeviceId(this, deviceId);
        }
        return deviceId;
    }

    @Override
    public String getUserId_2() {
        // Reports "0" when no user is logged in.
        return LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUid() : "0";
    }

    @Override
    public String getNetworkType() {
        return DeviceInfo.getNetworkType(this);
    }

    @Override
    public String transformDotToJson(List<Dot> dots) {
        String dot = JsonParser.toJson(dots);
        // An empty list serializes to "[]" and yields "", so no encoded payload is built. Any
        // other list is encoded by MakeUrlClient.authcodeEncode with the given key.
        return "[]".equals(dot) ? "" : (TVApplication.getHttpManager().authcodeEncode(TVApplication.getInstance(), dot, "YOUR_DOT_ENCRYPT_KEY"));
    }

    @Override
    public String getDeviceCode() {
        return DeviceCodeManager.getInstance().getDeviceCode(TVApplication.getInstance());
    }

    @Override
    public String getEncryptionDotUrl() {
        // The dot base URL followed by the path built from "fish2?" with null parameters.
        return AppConfig.DOT_BASE_URL + UrlUtils.buildUrl("fish2?", null);
    }

    @Override
    public String getRoomId() {
        // The room id reported to the dot library is always "0".
        return "0";
    }

    @Override
    public void saveEndQuitDot(Dot dot) {
        // A null dot is ignored; otherwise its JSON is stored under "endquitdot", the key that
        // getEndQuitDot reads.
        if (dot != null) {
            String json = JsonParser.toJson(dot);
            DotCacheStore.getInstance().put("endquitdot", json);
        }
    }

    @Override
    public Dot getEndQuitDot() {
        String json = DotCacheStore.getInstance().get("endquitdot");
        Dot endQuitDot = null;
        if (!TextUtils.isEmpty(json)) {
            // Returns null when nothing is stored or when parsing throws, because the exception is
            // caught.
            try {
                endQuitDot = JsonParser.fromJson(json, Dot.class);
            } catch (Exception e) {
            }
        }
        return endQuitDot;
    }

    // ============================== other ===============================

    public void startDlnaDaemonService() {
        Logger.d(TAG, "startDLNADaemonService");
        //Dlna后台相关
        if (DLNAApplication.getInstance() != null && !DLNAApplication.getInstance().getDaemonStatus()) {
            DLNAApplication.getInstance().startDaemon();
        }
    }

    public void stopDlnaDaemonService() {
        Logger.d(TAG, "stopDLNADaemonService");
        //Dlna后台相关
        if (DLNAApplication.getInstance() != null && DLNAApplication.getInstance().getDaemonStatus()) {
            DLNAApplication.getInstance().stopDaemon();
        }
    }

    /** A player leaves its room (switched or paused): the DLNA session playing it ends. */
    public void resetPlayState() {
        disconnectDlna();
    }

    /**
     * Ends the DLNA session in the same way resetPlayState does.
     */
    public void onRoomSwitched() {
        disconnectDlna();
    }

    public void disconnectDlna() {
        Logger.e(TAG, "disconnectDLNA");
        if (TVApplication.getInstance().getDlnaManager() != null) {
            TVApplication.getInstance().getDlnaManager().disconnect();
        }
        // Besides the local manager, DLNAApplication is told to drop the DLNA session it is
        // playing.
        DLNAApplication.getInstance().disconnectDLNAPlaying();
    }

    /**
     * Order matters here. DeviceInfo.init runs first, and the steps below then read the version
     * name, resolution and screen size through DeviceInfo. The HTTP queue is set up before any
     * server time sync or config request.
     */
    public void initAppWithPermission() {
        Logger.d(TAG, "initAppNeedPermission: SUCCESS");
        DeviceInfo.init(this);
        initHttpCache();

        // Server time is synced only when a network is available at startup.
        if (NetworkUtils.isNetworkAvailable(this)) {
            TimeUtil.syncServerTime();
        }

        //log upload
        LUPApplication.init(this, false, ShuzilmHelper.getChannel(this, "shuzilm"), DeviceInfo.getVersionName(this));
        timer = new Timer();
        DyLogger.init(this);

        // The static client is created only once, even if this method runs again.
        if (danmukuManager == null) danmukuManager = DanmukuClient.getInstance(this);

        AppConfig.init();
        initShuzilm();
        PointManager.getInstance().init(this, false);
        checkAndSsoLogin();
        AppStartupHelper.init(this);
        ChannelStatHelper.init(this, ShuzilmHelper.getChannel(this, "shuzilm"), false);

        // paused takes ConfigManager's current enabled state before requestConfig fetches new
        // config.
        setPaused(ConfigManager.getInstance(this).isEnabled());
        ConfigManager.getInstance(this).requestConfig();

        startTime = TimeUtil.getCurrentTime();
        // Key/value extra describing the start: the channel code "shafa", brand, model, SDK level,
        // resolution and screen size. It is logged and then added as the
        // "startup_loading|com_module" dot.
        String cname = PointManager.getExtString("chan_code", "shafa"
                , "br", Build.BRAND
                , "mod", Build.MODEL
                , "osv", String.valueOf(Build.VERSION.SDK_INT)
                , "res", DeviceInfo.getResolution()
                , "size", String.valueOf(DeviceInfo.getScreenSize(this)));

        Logger.i("TVApplication", cname);
        PointManager.getInstance().addDot("startup_loading|com_module", cname);
        Logger.i("TVApplication", " Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);

        //DLNA初始化
        DLNAApplication.getInstance().init(TVApplication.getInstance(), false, TVApplication.getInstance().getDlnaManager());
    }
}
