/*
 * Application subclass that, only in the process whose name matches the package name, sets up
 * logging, networking, crash reporting, analytics, image loading and DLNA, and then serves as the
 * DotInterface source for device, user, version and encrypted dot data. It registers itself for
 * activity lifecycle callbacks. A count of started activities drives the foreground and background
 * switches passed to crashManager. A weak reference to the latest activity is where the QR login
 * dialog opens when the token interceptor's onLogin fires. Setup that needs permissions runs from
 * onCreate only when phone and storage permissions are already held, and the GreenDao session
 * opens on the first getDaoSession call.
 */
package com.evmeto.xl.douyutv.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.multidex.MultiDex
import com.evmeto.dlna.DLNAApplication
import com.evmeto.lib.dylog.DyLog
import com.evmeto.lib.dylog.DyLogConfig
import com.evmeto.lib.dylog.DyLogParams
import com.evmeto.lib.dylog.DyLogUserHolder
import com.evmeto.lib.dylog.DyLogUserProvider
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils
import com.evmeto.lib.http.MakeUrlClient
import com.evmeto.lib.okserver.download.manager.DownloadManager
import com.evmeto.lib.utils.AppInfoUtils
import com.evmeto.lib.utils.ClientIdHolder
import com.evmeto.lib.utils.FileUtils
import com.evmeto.lib.utils.KeyValueStore
import com.evmeto.lib.utils.NetworkUtils
import com.evmeto.lib.utils.PermissionUtils
import com.evmeto.tv.frame.net.NetManager
import com.evmeto.xl.douyutv.bugly.FinalizerTimeoutFixer
import com.evmeto.xl.douyutv.componet.SplashActivity
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.db.RegularCateDaoMaster
import com.evmeto.xl.douyutv.db.RegularCateSession
import com.evmeto.xl.douyutv.dot.Dot
import com.evmeto.xl.douyutv.dot.DotInterface
import com.evmeto.xl.douyutv.dot.PlayerDot
import com.evmeto.xl.douyutv.framework.AppManager
import com.evmeto.xl.douyutv.manager.StatsManager
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.manager.TokenManager
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.APIHelper
import com.evmeto.xl.douyutv.net.DYNetProvider
import com.evmeto.xl.douyutv.net.interceptor.TokenInterceptor
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.AppContextManager
import com.evmeto.xl.douyutv.utils.ChannelInfo
import com.evmeto.xl.douyutv.utils.ConfigStore
import com.evmeto.xl.douyutv.utils.DeviceIdHelper
import com.evmeto.xl.douyutv.utils.GsonHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.QrLoginDialog
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import app.global.AppHolder
import app.image.ImageConfig
import app.image.ImageLoader2
import app.dlna.DlnaPlayCallback
import frame.base.module.app.event.LoginRequiredEvent
import app.bus.RxBus
import app.log.Logger2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.UUID

class TVApplication : Application(), DotInterface, Application.ActivityLifecycleCallbacks {

    /**
     * Only written and read through setReady and isReady; nothing else in this class looks at it.
     */
    private var isReady: Boolean = false
    /**
     * Set once in onCreate from SystemTimeManager, so it stays 0 in any process other than the
     * main one.
     */
    var startTime: Long = 0
        private set
    private var database: SQLiteDatabase? = null
    /**
     * Backing field for dlManager, created on first access.
     */
    private var dlnaManager: DlnaPlayCallback? = null
    private val crashManager = FinalizerTimeoutFixer()
    /**
     * Filled only by addActivity and removeActivity; the lifecycle callbacks below never touch it.
     */
    val activityStack = LinkedList<Activity>()
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; reaching 0 is what marks the
     * app as backgrounded.
     */
    private var foregroundActivityCount = 0
    private var isForeground = false

    /**
     * Weak, so a finished activity can still be collected; for an embedded activity it holds the
     * parent instead.
     */
    private var topActivityRef: WeakReference<Activity>? = null
    /**
     * At most one dialog is tracked; cleared when it is dismissed or its owner activity is
     * destroyed.
     */
    private var loginDialog: QrLoginDialog? = null

    //GreenDao
    private var daoSession: RegularCateSession? = null

    private var daoMaster: RegularCateDaoMaster? = null

    private var dbHelper: RegularCateDaoMaster.UpgradeOpenHelper? = null

    /**
     * Reads the persisted id; if it is empty, generates a random UUID and saves it, so later reads
     * return the same value. Same logic as getDeviceId_2.
     */
    val deviceUuid: String
        get() {
            var uuid = DeviceIdHelper.getDeviceId(this)
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString()
                DeviceIdHelper.saveDeviceId(this, uuid)
            }
            return uuid
        }

    val dlManager: DlnaPlayCallback
        get() {
            if (dlnaManager == null) {
                dlnaManager = DlnaPlayCallback(this)
            }
            return dlnaManager!!
        }

    fun setDebugEnabled(enabled: Boolean) {
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate uses them.
        MultiDex.install(this)
        crashManager.stopFinalizerWatchdog()
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the process check, so every process of the app has AppHolder.application and
        // instance.
        AppHolder.application = this
        AppHolder.DEBUG = false
        instance = this
        System.currentTimeMillis().toString()

        // Everything below runs only in the process whose name matches
        // AppInfoUtils.getPackageName(); other processes skip all SDK and network setup.
        if (AppInfoUtils.getProcessName(this, android.os.Process.myPid()) == AppInfoUtils.getPackageName()) {
            com.orhanobut.logger.Logger.clearLogAdapters()
            // Registered before any activity starts, so the foreground counter and top-activity
            // reference see the first activity.
            registerActivityLifecycleCallbacks(this)
            // KeyValueStore must be initialised before initLogger and the ConfigStore reads below.
            KeyValueStore.init(this)
            AppContextManager.getInstance().init(applicationContext)
            //logger
            initLogger()
            Logger2.debug(TAG, "Application onCreate start: " + System.currentTimeMillis())
            NetManager.registerContext(this)
            // Network calls get a token interceptor; when it calls onLogin, a LoginRequiredEvent
            // is posted and the QR login dialog is offered on the top activity.
            NetManager.registerProvider(DYNetProvider(object : TokenInterceptor() {
                override fun onLogin() {
                    RxBus.getDefault().post(LoginRequiredEvent())
                    showLoginDialog()
                }
            }))
            // Without these permissions the device-id, time-sync, auto-login and download setup is
            // skipped here; initAfterPermission is public so it can run later.
            if (PermissionUtils.hasPermissions(this, PermissionUtils.phoneStoragePermissions)) {
                initAfterPermission()
            }
            Logger2.debug(TAG, "Application onCreate end: " + System.currentTimeMillis())
            initCrashReport()
            loadPreDefinition()
            ImageLoader2.init(this, ImageConfig.Builder().build())
            initUmeng()
            // Reading dlManager here creates the shared DlnaPlayCallback handed to DLNA.
            DLNAApplication.getInstance().init(instance, false, dlManager)
            startTime = SystemTimeManager.currentTimeMillis()
            // Same id that getDeviceId_2() persists.
            ClientIdHolder.setClientId(getDeviceId_2())
            StatsManager.getInstance().init(this)
        }

    }

    /**
     * Copies the "pre_definition_sp" app config (default empty string) into AppSettings.
     */
    fun loadPreDefinition() {
        val spDef = ConfigStore.getAppConfig("pre_definition_sp", "")
        AppSettings.savePreDefinition(spDef)
    }

    /**
     * Removes only the first matching entry; an activity added twice stays once.
     */
    fun removeActivity(activity: Activity) {
        if (activityStack.contains(activity)) {
            activityStack.remove(activity)
        }
    }

    fun setReady(ready: Boolean) {
        isReady = ready
    }

    fun isReady(): Boolean {
        return isReady
    }

    fun logPackageName() {
        try {
            Log.d(TAG, "PackageName : " + packageName)
        } catch (e: Exception) {
            //mute exception.
        }
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 进入后台
     */
    fun onEnterBackground() {
        crashManager.setForeground(false)
    }

    /**
     * 进入前台
     */
    fun onEnterForeground() {
        crashManager.setForeground(true)
    }

    /**
     * 退出应用
     */
    fun exitApp() {
        // Finishes all activities through AppManager and releases downloads;
        // foregroundActivityCount is left as it is.
        AppManager.getInstance().finishAll()
        DownloadManager.getInstance().release()
        isForeground = false
        logPackageName()
    }

    /**
     * 获取GreenDao的数据接管对象
     */
    fun getDaoSession(): RegularCateSession? {
        // The database opens on the first call, on the calling thread.
        if (daoSession == null) {
            initDatabase()
        }
        return daoSession
    }

    /**
     * 初始化GreenDao
     */
    private fun initDatabase() {
        // The file name is "douyu-db"; writableDatabase opens or creates it, and the open helper
        // handles any schema upgrade at that point.
        dbHelper = RegularCateDaoMaster.UpgradeOpenHelper(this, "douyu-db", null)
        database = dbHelper!!.writableDatabase
        daoMaster = RegularCateDaoMaster(database)
        daoSession = daoMaster!!.newSession()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        DyLog.debug(TAG, "onActivityCreated#activity:" + activity.componentName)
        // The top reference is updated on created, started, resumed and paused, so it points at
        // whichever activity most recently hit any of these.
        updateTopActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        updateTopActivity(activity)
        DyLog.info(TAG, "onActivityStarted#activity: " + activity.componentName)
        DyLog.debug(TAG, "onActivityStarted#mForegroundActivities: $foregroundActivityCount")
        // Switching from A to B, B starts (1 to 2) before A stops (2 to 1), so the count never
        // hits 0 and no background switch fires.
        foregroundActivityCount++
        if (foregroundActivityCount > 0 && !isForeground) {
            onEnterForeground()
        }
        isForeground = true
    }

    override fun onActivityResumed(activity: Activity) {
        DyLog.debug(TAG, "onActivityResumed#activity:" + activity.componentName)
        updateTopActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        DyLog.debug(TAG, "onActivityPaused#activity:" + activity.componentName)
        updateTopActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        DyLog.info(TAG, "onActivityStopped#activity: " + activity.componentName)
        foregroundActivityCount--
        DyLog.debug(TAG, "onActivityStopped#mForegroundActivities: $foregroundActivityCount")
        // Only an exact 0 counts as background, and isForeground is cleared so the next start
        // triggers onEnterForeground again.
        if (foregroundActivityCount == 0) {
            onEnterBackground()
            isForeground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        DyLog.debug(TAG, "onActivitySaveInstanceState#activity:" + activity.componentName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        DyLog.debug(TAG, "onActivityDestroyed#activity:" + activity.componentName)
        // Identity check: the reference is dropped only if this activity owns the current dialog.
        if (loginDialog?.ownerActivity === activity) loginDialog = null
    }

    override fun getDeviceId_2(): String {
        var uuid = DeviceIdHelper.getDeviceId(this)
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString()
            DeviceIdHelper.saveDeviceId(this, uuid)
        }
        return uuid
    }

    /**
     * A logged-out user is reported as "0".
     */
    override fun getUserId_2(): String? {
        return if (UserInfoManager.peekInstance().isLoggedIn()) {
            UserInfoManager.peekInstance().getUid()
        } else {
            "0"
        }
    }

    override fun getRoomId(): String? {
        return "0"
    }

    override fun getNetworkType(): String {
        return NetworkUtils.getNetWorkTypeInt()
    }

    override fun getDeviceCode(): String {
        return DeviceIdHelper.buildDvHeader(instance)
    }

    override fun getAppVersion(): String {
        // A version name of 3.2.1 becomes "v3.2.1".
        return "v" + AppInfoUtils.getVersionName()
    }

    fun getVersionCode(): Int {
        return AppInfoUtils.getAppVersionCode()
    }

    override fun getEncryptionVideoDotUrl(): String {
        return APIHelper.HOST_DOT_VIDEO
    }

    override fun getEncryptionDotUrl(): String {
        return APIHelper.HOST_DOT
    }

    /**
     * A null dot is ignored; otherwise its JSON replaces any earlier value under "endquitdot" in
     * the "dot" store.
     */
    override fun saveEndQuitDot(dot: Dot?) {
        if (dot == null) {
            return
        }
        val json = GsonHelper.getInstance().toJson(dot)
        KeyValueStore.getInstance("dot").putStringValue("endquitdot", json)
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON fails to parse.
     */
    override fun getEndQuitDot(): Dot? {
        val json = KeyValueStore.getInstance("dot").getString("endquitdot")
        return if (TextUtils.isEmpty(json)) {
            null
        } else {
            try {
                GsonHelper.getInstance().fromJson(json, Dot::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * An empty list serialises to "[]" and yields ""; any other list is authcode-encoded with
     * MakeUrlClient before upload.
     */
    override fun transformDotToJson(dotList: List<Dot>): String {
        val json = GsonHelper.getInstance().toJson(dotList)
        return if ("[]" == json) {
            ""
        } else {
            TVApplication.getMakeUrlClient().authcodeEncode(instance, json, "YOUR_AUTHCODE_KEY")
        }
    }

    /**
     * Same as transformDotToJson for player dots, and the plain JSON is also logged under
     * "dy_video_dot".
     */
    override fun transformVideDotToJson(dot: List<PlayerDot>): String {
        val json = GsonHelper.getInstance().toJson(dot)
        return if ("[]" == json) {
            ""
        } else {
            Logger2.debug("dy_video_dot", json)
            TVApplication.getMakeUrlClient().authcodeEncode(instance, json, "YOUR_AUTHCODE_KEY")
        }
    }

    fun initAfterPermission() {
        Logger2.warn(TAG, "initAppNeedPermission: SUCCESS")
        DeviceIdHelper.ensureDeviceIdSaved(this)
        if (NetworkUtils.isNetworkConnected()) {
            // sendStartupTime runs only after the clock sync, so it sends the synced time;
            // offline, it is skipped.
            SystemTimeManager.syncTime { this@TVApplication.sendStartupTime() }
        }
        APIHelper.getSingleton()
        autoLogin()
        loadAndSync()
    }

    /**
     * Re-logs in only when the user is marked logged in, a stored password exists and no long
     * token is held. The password comes from ConfigStore when "isChangeNew" is set, otherwise from
     * the "douyuTv" shared preferences. On failure, user info is cleared and the user is told to
     * log in again.
     */
    private fun autoLogin() {
        val isChangeNew = ConfigStore.getAppConfig("isChangeNew", false)
        val nickName = UserInfoManager.peekInstance().getNickname()
        val longToken = UserInfoManager.peekInstance().getLongToken()
        var pwd: String? = ""
        if (isChangeNew) {
            pwd = ConfigStore.getUserConfig("pwd", "")
        } else {
            pwd = getSharedPreferences("douyuTv", Context.MODE_PRIVATE).getString("pwd", "")
        }
        if (UserInfoManager.peekInstance().isLoggedIn() && !TextUtils.isEmpty(pwd)) {
            if (TextUtils.isEmpty(longToken)) {
                UserInfoManager.peekInstance().login(nickName, pwd!!, object : UserInfoManager.LoginCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(errorCode: Int, msg: String) {
                        UserInfoManager.peekInstance().clearUserInfo()
                        ToastUtils.showToast("登录信息失效，请重新登录")
                    }
                })
            }
        }
    }

    private fun loadAndSync() {
        // The emitted empty string is only a trigger that moves initDownloadManager onto an io
        // thread.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe { s -> this@TVApplication.initDownloadManager(s) }
    }

    private fun initDownloadManager(s: String) {
        // Any exception here is logged and leaves DownloadManager unchanged.
        try {
            DownloadManager.getInstance().setDownloadDir(FileUtils.getDownloadDir().absolutePath)
            // A core pool size of 1 runs download tasks on a single core thread.
            DownloadManager.getInstance().getThreadPool().setCorePoolSize(1)
        } catch (e: Exception) {
            com.orhanobut.logger.Logger.t(TAG).e(e.toString())
        }

    }

    private fun initCrashReport() {
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        CrashReport.setAppChannel(this, ChannelInfo.getChannelName())
        // The same device header is used both as the crash user id and as the "did" user data.
        CrashReport.setUserId(DeviceIdHelper.buildDvHeader(applicationContext))
        CrashReport.putUserData(applicationContext, "did", DeviceIdHelper.buildDvHeader(applicationContext))
    }

    private fun initUmeng() {
        UMConfigure.init(applicationContext, "YOUR_UMENG_APP_KEY",
                ChannelInfo.getChannelName(), UMConfigure.DEVICE_TYPE_BOX, null)
        MobclickAgent.setScenarioType(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.setLogEnabled(false)
        AnalyticsHelper.initAnalytics(false)
    }

    private fun sendStartupTime() {
        // Whole seconds since the epoch as a string, for example 1700000000123 ms gives
        // "1700000000".
        val sb = ((SystemTimeManager.currentTimeMillis() / 1000).toString() + "")
        TokenManager().validateToken(sb, null)
    }

    /**
     * Sets up DyLog with the app name, release server type, device header, synced time in seconds
     * and log level 0. The user provider reports the current uid with no tags.
     */
    fun initLogger() {

        DyLog.init(this, object : DyLogParams {
            override fun getAppName(): String? {
                return "androidxlv"
            }
            override fun getServerType(): DYLogEncryptionUtils.ServerType {
                return DYLogEncryptionUtils.ServerType.SERVERTYPE_RELEASE
            }

            override fun getDeviceId(): String? {
                return DeviceIdHelper.buildDvHeader(this@TVApplication)
            }
            override fun getTimestamp(): Long {
                return SystemTimeManager.currentTimeMillis() / 1000
            }

            override fun getAppKey(): String {
                return "YOUR_DYLOG_APP_KEY"
            }

        }, object : DyLogConfig() {
            override fun getLogLevel(): Int {
                return 0
            }
        })
        DyLogUserHolder.setProvider(object : DyLogUserProvider {
            override fun getTags(): List<String>? {
                return null
            }

            override fun isEnabled(): Boolean {
                return true
            }

            override fun getUid(): String? {
                var sb = UserInfoManager.peekInstance().getUid()
                return sb
            }

        })
    }

    /**
     * 更新顶部 Activity 引用
     */
    private fun updateTopActivity(activity: Activity?) {
        if (activity == null) return
        // Embedded activities report their parent, so the dialog attaches to the window that is
        // really on screen.
        if (activity.parent != null) {
            topActivityRef = WeakReference(activity.parent)
        } else {
            topActivityRef = WeakReference(activity)
        }
    }

    private fun showLoginDialog() {
        val ref = topActivityRef ?: return
        val activity = ref.get() ?: return
        // No login dialog is shown over the splash screen or over an activity that is finishing or
        // destroyed.
        if (activity is SplashActivity
        ) {
            return
        }
        //校验 Activity 是否有效，无效则直接返回
        if (activity.isFinishing == true) return
        if (activity.isDestroyed == true) return
        // Posting puts the dialog on the main thread whatever thread onLogin ran on; the activity
        // is looked up again because it may have changed before the post runs.
        Handler(Looper.getMainLooper()).post {
            //再次校验 Activity 是否有效（避免执行到这一步时 Activity 已失效）
            val currentActivity = topActivityRef?.get() ?: return@post
            if (currentActivity.isFinishing == true) return@post
            if (currentActivity.isDestroyed == true) return@post
            //防重复显示判断
            if (loginDialog != null && loginDialog!!.isShowing) return@post
            loginDialog = QrLoginDialog(currentActivity)
            // Cleared only if the dismissed dialog is still the tracked one, so a newer dialog's
            // reference survives.
            loginDialog?.setOnDismissListener { if (loginDialog === it) loginDialog = null }
            loginDialog?.startQrLogin()
            loginDialog?.show()
            loginDialog?.listener = object : QrLoginDialog.Listener {
                override fun onLoginSuccess() {
                    ToastUtils.showToast("登录成功")
                    loginDialog?.dismiss()

                }

                override fun onLoginFailed() {
                    //清空原有登录信息
                    UserInfoManager.peekInstance().clearUserInfo()
                    ToastUtils.showToast("登录失败，请重新登录")
                    loginDialog?.dismiss()
                }
            }
        }
    }


    companion object {

        private val TAG = TVApplication::class.java.simpleName

        @JvmStatic
        lateinit var instance: TVApplication
            private set

        /**
         * The same object as instance, under the name most callers use.
         */
        @JvmStatic
        fun getAppInstance(): TVApplication = instance

        fun getMakeUrlClient(): MakeUrlClient {
            return MakeUrlClient.getInstance()
        }
    }
}
