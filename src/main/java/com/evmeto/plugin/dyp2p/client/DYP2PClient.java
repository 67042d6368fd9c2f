/*
 * Wraps a native peer-to-peer streaming library behind a Java object. Construction loads the two
 * native libraries, either from the app or through DYHotfixManager when a path is given, then runs
 * one-time process-wide native init and VOD service start, then binds the native side to this
 * instance through a weak reference. Public calls such as open, setOption, getQoS, close and
 * release check the static load and init flags before reaching a native method. Native code
 * reports events and logs through static callbacks: events are queued on EventHandler and
 * forwarded to the OnDyp2pListener, while logs go to the listener directly. EventHandler also runs
 * the delayed update check.
 */
package com.evmeto.plugin.dyp2p.client;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.utils.AppContext;
import com.evmeto.lib.utils.AppInfoUtils;
import com.evmeto.lib.utils.ChannelUtils;
import com.evmeto.lib.utils.ClientIdHolder;
import com.evmeto.lib.utils.FileUtils;

import tv.danmaku.ijk.media.player.annotations.AccessedByNative;
import tv.danmaku.ijk.media.player.annotations.CalledByNative;

import java.io.File;
import java.lang.ref.WeakReference;

public class DYP2PClient {
    public final static String APPNAME_ANDROID_MAIN = "ANDROID_MAIN";
    public final static String APPNAME_ANDROID_FAST = "ANDROID_FAST";
    public final static String APPNAME_ANDROID_TV = "ANDROID_TV";
    /**
     * Event codes posted by native code; EventHandler forwards each one unchanged to onDyp2p.
     */
    public static final int DYP2P_CLIENT_EVENT_START = 1;
    public static final int DYP2P_CLIENT_EVENT_OPEN_SUCCESS = 2;
    public static final int DYP2P_CLIENT_EVENT_OPEN_ERROR = 3;
    public static final int DYP2P_CLIENT_EVENT_PLAY_ERROR = 4;
    public static final int DYP2P_CLIENT_EVENT_SCALE = 5;

    /**
     * Not forwarded to the listener: EventHandler handles these by calling into the hotfix
     * manager; the update check is queued by sendHotfixMessage.
     */
    public static final int DYP2P_CLIENT_HOTFIX_UPADTE_CHECK = 101;
    public static final int DYP2P_CLIENT_HOTFIX_REQUEST_STORAGE = 102;

    public static final int ET_URL_FTCHER_PARSE_ERROR = 20;

    public static final int DYSOURCE_PROXY_EVENT_PLAY_ERROR = 1000;



    public final static int LOG_LEVEL_DEFAULT = 0;
    /**
     * Passed as the first argument of setOption to choose which group the option name belongs to.
     */
    public final static int OPT_CATEGORY_FORMAT = 1;
    public final static int OPT_CATEGORY_CODEC = 2;
    public final static int OPT_CATEGORY_SWS = 3;
    public final static int OPT_CATEGORY_PLAYER = 4;
    public final static int OPT_CATEGORY_SWR = 5;
    public final static int OPT_CATEGORY_DYP2P = 6;

    private static final String TAG = "DYP2PCLIENT";
    private static final String MODULE_NAME = "dyp2pplugin";
    private static final String PACKAGE_NAME = "com.example.app";
    private static final String JNI_VERSION = "1.1.0.1";

    private static final String CHANNEL_NAME = "";
    private static final String ARCH_VERSION = "armeabi-v7a";
    private static final String APP_VERSION = "10000000";
    /**
     * Upper bound in seconds handed to getRandomWaitSec; sendHotfixMessage turns the result into
     * milliseconds.
     */
    private static final int MAX_UPDATE_RANDOM_WAIT_TIME_SEC = 3 * 60;  // 3 minutes

    /**
     * Process-wide flags shared by every instance, so the libraries, native_init and the VOD
     * service are each set up once per process no matter how many clients are built.
     */
    private static volatile boolean mIsHotfixChecked = false;
    private static volatile boolean mIsLibLoaded = false;
    private static volatile boolean mIsNativeInitialized = false;
    private static volatile boolean mIsDyp2pServiceInitialized = false;
    /**
     * Written by getLocalHlsPort and read by getStaticVodPort; stays 0 until the first successful
     * port query.
     */
    public static int s_vod_service_port = 0;
    /**
     * Default loader: System.loadLibrary maps a short name such as "ClientSDK" to libClientSDK.so
     * in the app's native library directory.
     */
    private final static DYLibLoader sLocalLibLoader = new DYLibLoader() {
        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };

    /**
     * onDyp2p is called on the EventHandler's looper thread; onDyp2pLog is called on whichever
     * thread logs, which may be a native thread.
     */
    public interface OnDyp2pListener {
        void onDyp2p(int what, int arg1, int arg2);

        void onDyp2pLog(int level, String log, int arg1);
    }

    @AccessedByNative
    private long mNativeContext = 0; // accessed by native methods
    /**
     * Started and later quit by release, but mEventHandler is built on the caller's or main
     * looper, not on this thread's looper.
     */
    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;

    Thread mHotfixCheckThread;
    DYHotfixManager mDYHotfixManager = null;
    private String mAppVersion = "";
    String mLibVersion = "";
    /**
     * Last path segment of the hotfix library path, passed to haveUpdate.
     */
    String mLibraryPath = null;
    String mPluginHashPath = null;

    private OnDyp2pListener mOnDyp2pListener = null;

    public DYP2PClient() {
        this((DYP2PClient.OnDyp2pListener)null);
    }

    public DYP2PClient(OnDyp2pListener listener) {
        this.setOnDyp2pListener(listener);
        loadLibrary(null);
    }

    /**
     * A non-empty libraryPath makes loadLibrary go through the hotfix manager instead of the app's
     * bundled libraries.
     */
    public DYP2PClient(OnDyp2pListener listener,String libraryPath){
        this.setOnDyp2pListener(listener);
        loadLibrary(libraryPath);
    }


    /**
     * Keeps the required order: libraries, then the handler, then native_init, then the VOD
     * service, then native_setup. If no library loads, it returns early, leaving mEventHandler
     * null and native_setup uncalled, so every later public call falls back to its default result.
     */
    public void loadLibrary(String pathLibrary) {
        PrintLog(LOG_LEVEL_DEFAULT, "enter load library.");
        // please keep the call order is \
        // loadLibrariesOnce() -> initNativeOnce() -> native_setup()
        if (TextUtils.isEmpty(pathLibrary)) {
            loadLibrariesOnce(sLocalLibLoader); //local load ClientSDK and dyp2pclient
        } else {
            loadHotfixLibrary(pathLibrary);
        }
        // Reached after either load path; both set mIsLibLoaded on success.
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "DYP2PClient loadLibraries error.");
            return;
        }

        // Start the event handler thread; the handler itself uses the current or main looper
        mHandlerThread = new HandlerThread("event handle");

        mHandlerThread.start();
        // Events are delivered on the constructing thread if it has a looper, otherwise on the
        // main thread; if neither exists, native events and update checks are dropped.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (null != looper) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                PrintLog(LOG_LEVEL_DEFAULT, "DYP2PClient mEventHandler null.");
                mEventHandler = null;
            }
        }
        // Must precede initDyp2pServiceOnce, which returns without doing anything while native
        // init has not run.
        initNativeOnce();
        initDyp2pServiceOnce();

        // The native side gets only a weak reference and hands it back as weakThiz in
        // postEventFromNative and postLogFromNative, so it never keeps this client alive.
        native_setup(new WeakReference<DYP2PClient>(this));
        // Has an effect only after a path-based load, since sendHotfixMessage needs
        // mDYHotfixManager to be set.
        sendHotfixMessage(DYP2P_CLIENT_HOTFIX_UPADTE_CHECK, MAX_UPDATE_RANDOM_WAIT_TIME_SEC);
    }

    /**
     * native_init runs at most once per process; the class lock stops two clients built at the
     * same time from both calling it.
     */
    private static void initNativeOnce() {
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                native_init();
                mIsNativeInitialized = true;
            }
        }
    }

    public static boolean isLibraryLoaded() {
        synchronized (DYP2PClient.class) {
            return mIsLibLoaded;
        }
    }

    public static int getStaticVodPort() {
        return s_vod_service_port;
    }

    /**
     * Loads from pathLibrary only when the manager reports an update for this app version, JNI
     * version and hash, and only if no client has loaded the libraries yet; every other outcome
     * falls back to the bundled libraries.
     */
    private void loadHotfixLibrary(String pathLibrary) {
        PrintLog(LOG_LEVEL_DEFAULT, "hotfix load library, path: " + pathLibrary);
        // For "/data/plugins/a1b2" this yields "a1b2"; a path without '/' makes lastIndexOf return
        // -1, so the whole string is kept.
        mPluginHashPath = pathLibrary.substring(pathLibrary.lastIndexOf('/') + 1);
        PrintLog(LOG_LEVEL_DEFAULT, "hotfix hash: " + mPluginHashPath);
        mDYHotfixManager = new DYHotfixManager(AppContext.getContext(), this);
        mAppVersion = getAppVersion();
        String libNames[] = {"libClientSDK.so", "libdyp2pclient.so"};
        if (mDYHotfixManager != null) {
            PrintLog(LOG_LEVEL_DEFAULT, "load hotfix library follow in.");
            mDYHotfixManager.prepareLibraryName(libNames);
            if (!mDYHotfixManager.haveUpdate(mAppVersion, JNI_VERSION, mPluginHashPath)) {
                PrintLog(LOG_LEVEL_DEFAULT, "no hotfix library, try system load.");
                loadLibrariesOnce(sLocalLibLoader);
            } else {
                // Skips loading when an earlier client already loaded a library, so one process
                // never loads the libraries twice.
                if (!mIsLibLoaded) {
                    if (!mDYHotfixManager.loadUpdateLibraryOnce(pathLibrary)) {
                        PrintLog(LOG_LEVEL_DEFAULT, "load hotfix library failed, try system load.");
                        loadLibrariesOnce(sLocalLibLoader);
                    } else {
                        mIsLibLoaded = true;
                        PrintLog(LOG_LEVEL_DEFAULT, "load hotfix library successed.");
                    }
                }
            }
        } else {
            loadLibrariesOnce(sLocalLibLoader);
        }
    }


    /**
     * ClientSDK is loaded before dyp2pclient. On UnsatisfiedLinkError the flag stays false, so a
     * later call tries again; a null loader falls back to System.loadLibrary.
     */
    public static void loadLibrariesOnce(DYLibLoader libLoader) {
        synchronized (DYP2PClient.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = sLocalLibLoader;
                }
                try {
                    libLoader.loadLibrary("ClientSDK");
                    Log.i(TAG, "load system ClientSDK.");
                    libLoader.loadLibrary("dyp2pclient");
                    Log.i(TAG, "load system dyp2pclient.");
                } catch (UnsatisfiedLinkError e) {
                    Log.i(TAG, "loadLibrariesOnce error.");
                    return;
                }
                mIsLibLoaded = true;
            }
        }
    }

    /**
     * Events are dropped when no listener is set.
     */
    private void notifyDyp2pInfo(int what, int arg1, int arg2) {
        if (null != mOnDyp2pListener) {
            mOnDyp2pListener.onDyp2p(what, arg1, arg2);
        }
    }

    private void notifyDyp2pLog(int level, String log, int arg1) {
        if (null != mOnDyp2pListener) {
            mOnDyp2pListener.onDyp2pLog(level, log, arg1);
        }
    }

    /**
     * Stops native work and clears every pending message, including a scheduled update check, but
     * unlike release it leaves the handler thread running.
     */
    public void close() {
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "close loadLibraries error.");
            return;
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return;
            }
        }
        _close();
        if (null != mEventHandler) {
            mEventHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * On API 18 and above, quitSafely lets messages that are already due finish before the thread
     * stops; older versions use quit, which discards them.
     */
    public void release() {
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "release loadLibraries error.");
            return;
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return;
            }
        }
        _release();
        if (null != mEventHandler) {
            mEventHandler.removeCallbacksAndMessages(null);
        }
        if (null != mHandlerThread) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
            mHandlerThread = null;
        }
    }

    /**
     * Returns the native result for dySrc, or "" when the library or native init is missing.
     */
    public String open(String dySrc) {
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "open loadLibraries error.");
            return "";
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return "";
            }
        }
        return _open(dySrc);
    }

    public void setOnDyp2pListener(OnDyp2pListener listener) {
        mOnDyp2pListener = listener;
    }

    /**
     * The overload is chosen by the value's type; the call is ignored without notice when native
     * is not ready.
     */
    public void setOption(int category, String name, String value) {
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "setOption loadLibraries error.");
            return;
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return;
            }
        }

        _setOption(category, name, value);
    }

    public void setOption(int category, String name, long value) {
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "setOption String loadLibraries error.");
            return;
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return;
            }
        }
        _setOption(category, name, value);
    }

    /**
     * _getQos fills qos in place. The result is normalized: any negative native value, an
     * exception, a null qos or a missing library or init gives -1; any value of 0 or above gives
     * 0.
     */
    public int getQoS(Dyp2pClientQoS qos, int rate) {
        if (null == qos) {
            return -1;
        }
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "getQoS loadLibraries error.");
            return -1;
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return -1;
            }
        }
        int ret = -1;
        try {
            ret = _getQos(qos, rate);
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        if (ret < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * This call makes the same load and init checks as the other native calls. The port is also
     * cached in the static field for getStaticVodPort.
     */
    public int getLocalHlsPort() {
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "getLocalHlsPort loadLibraries error.");
            return -1;
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return -1;
            }
        }
        int port = _getLocalHlsPort();
        s_vod_service_port = port;
        return port;
    }

    // Get libray version.
    public String getLibraryVersion() {
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "loadLibraries error.");
            return "";
        }
        return _getLibraryVersion();
    }

    /**
     * The flag is set only after _initVodService returns, so an early return, such as a null root
     * directory, lets a later client try again.
     */
    public void initDyp2pServiceOnce() {
        synchronized (DYP2PClient.class) {
            if (!mIsDyp2pServiceInitialized) {
                if (!isLibraryLoaded()) {
                    PrintLog(LOG_LEVEL_DEFAULT, "initVodService loadLibraries error.");
                    return;
                }
                if (!mIsNativeInitialized) {
                    return;
                }
                File rootDir = FileUtils.getDouyuDir();

                if (rootDir == null) {
                    PrintLog(LOG_LEVEL_DEFAULT, "get root dir failed.");
                    return;
                }
                String rootPach = rootDir.getAbsolutePath();
                if (rootPach == null) {
                    PrintLog(LOG_LEVEL_DEFAULT, "get root path failed.");
                    return;
                }
                PrintLog(LOG_LEVEL_DEFAULT, "root dir directory:" + rootPach);

                // A root of "/storage/root" gives "/storage/root/videolog/", with the trailing
                // separator included.
                String vodPach = rootPach + File.separator + "videolog" + File.separator;
                _initVodService(vodPach);

                mIsDyp2pServiceInitialized = true;

                PrintLog(LOG_LEVEL_DEFAULT, "start vod service done.");
            }
        }
    }

    /**
     * The app version code as a decimal string, used by haveUpdate and checkUpdate.
     */
    public String getAppVersion() {
        return String.valueOf(AppInfoUtils.getAppVersionCode());
    }

    public String getArchVersion() {
        return ARCH_VERSION;
    }

    public String getChannelName() {
        return ChannelUtils.getChannelName();
    }

    public String getDid() {
        return ClientIdHolder.getClientId();
    }


    public void doHotfixStorageRequest() {
        if (mDYHotfixManager != null) {
            mDYHotfixManager.requestStorageFile();
        }
    }

    /**
     * Runs on the EventHandler's looper. mIsHotfixChecked is static and is set only after a
     * non-empty library version is read, so the check runs at most once per process; an empty
     * version skips it without rescheduling.
     */
    public void doHotfixUpdateCheck() {
        if (mDYHotfixManager != null && !mIsHotfixChecked) {
            mLibVersion = getLibraryVersion();
            if (mLibVersion.length() <= 0) {
                PrintLog(LOG_LEVEL_DEFAULT, "get library version failed, no check update.");
                return;
            }
            mIsHotfixChecked = true;
            PrintLog(LOG_LEVEL_DEFAULT, "library version:" + mLibVersion);
            mDYHotfixManager.checkUpdate(MODULE_NAME, PACKAGE_NAME, mAppVersion, JNI_VERSION, mLibVersion, getArchVersion(), getChannelName(), getDid());
        }
    }

    /**
     * If getRandomWaitSec(180) returns 42, the message is delivered after 42 * 1000 = 42000 ms;
     * nothing is sent without both the manager and the handler.
     */
    public void sendHotfixMessage(int msg, int wait_time) {
        PrintLog(LOG_LEVEL_DEFAULT, "hotfix sendHotfixMessage");
        if (mDYHotfixManager != null && mEventHandler != null) {
            int realwait_time = mDYHotfixManager.getRandomWaitSec(wait_time);
            PrintLog(LOG_LEVEL_DEFAULT, "hotfix random time: " + realwait_time);
            mEventHandler.sendEmptyMessageDelayed(msg, realwait_time * 1000);
        }
    }


    /**
     * Static and holding only a weak reference, so queued or delayed messages do not keep a
     * discarded client reachable.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<DYP2PClient> mDyp2pClient;

        public EventHandler(DYP2PClient mp, Looper looper) {
            super(looper);
            mDyp2pClient = new WeakReference<DYP2PClient>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            DYP2PClient dyp2pClient = mDyp2pClient.get();
            // A collected client or a zero native context means the event no longer has a target.
            if (null == dyp2pClient || dyp2pClient.mNativeContext == 0) {
                Log.i(TAG, "DYP2PClient went away with unhandled events");
                return;
            }

            // Player and proxy codes go to the listener; the two hotfix codes call into the hotfix
            // manager; any other code is only logged.
            switch (msg.what) {
                case DYP2P_CLIENT_EVENT_START:
                    Log.i(TAG, "DYP2P_CLIENT_EVENT_START: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.notifyDyp2pInfo(msg.what, msg.arg1, msg.arg2);
                    break;
                case DYP2P_CLIENT_EVENT_OPEN_SUCCESS:
                    Log.i(TAG, "DYP2P_CLIENT_EVENT_OPEN_SUCCESS: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.notifyDyp2pInfo(msg.what, msg.arg1, msg.arg2);
                    break;
                case DYP2P_CLIENT_EVENT_OPEN_ERROR:
                    Log.i(TAG, "DYP2P_CLIENT_EVENT_OPEN_ERROR: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.notifyDyp2pInfo(msg.what, msg.arg1, msg.arg2);
                    break;
                case DYP2P_CLIENT_EVENT_PLAY_ERROR:
                    Log.i(TAG, "DYP2P_CLIENT_EVENT_PLAY_ERROR: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.notifyDyp2pInfo(msg.what, msg.arg1, msg.arg2);
                    break;
                case DYP2P_CLIENT_EVENT_SCALE:
                    Log.i(TAG, "DYP2P_CLIENT_EVENT_SCALE: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.notifyDyp2pInfo(msg.what, msg.arg1, msg.arg2);
                    break;
                case DYP2P_CLIENT_HOTFIX_REQUEST_STORAGE:
                    Log.i(TAG, "DYP2P_CLIENT_HOTFIX_REQUEST_STORAGE: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.doHotfixStorageRequest();
                    break;
                case DYP2P_CLIENT_HOTFIX_UPADTE_CHECK:
                    Log.i(TAG, "DYP2P_CLIENT_HOTFIX_UPADTE_CHECK: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.doHotfixUpdateCheck();
                    break;
                case DYSOURCE_PROXY_EVENT_PLAY_ERROR:
                    Log.i(TAG, "DYSOURCE_PROXY_EVENT_PLAY_ERROR: arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                    dyp2pClient.notifyDyp2pInfo(msg.what, msg.arg1, msg.arg2);
                    break;
                default:
                    Log.i(TAG, "Unknown message type " + msg.what);
                    return;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (!isLibraryLoaded()) {
            PrintLog(LOG_LEVEL_DEFAULT, "finalize loadLibraries error.");
            return;
        }
        synchronized (DYP2PClient.class) {
            if (!mIsNativeInitialized) {
                return;
            }
        }
        native_finalize();
    }


    // Called from native code when an interesting event happens.
    // This method just uses the EventHandler system to post the event to the handler's thread.
    @CalledByNative
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        Log.i(TAG, "postEventFromNative: what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2);
        if (null == weakThiz)
            return;

        DYP2PClient mp = (DYP2PClient) ((WeakReference) weakThiz).get();
        if (null == mp) {
            return;
        }

        if (mp.mEventHandler != null) {
            Log.i(TAG, "postEventFromNative send: what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2);
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }

    @CalledByNative
    private static void postLogFromNative(Object weakThiz, int level, byte[] data, int size) {
        if (null == weakThiz)
            return;

        DYP2PClient mp = (DYP2PClient) ((WeakReference) weakThiz).get();
        if (null == mp) {
            return;
        }

        mp.notifyDyp2pLog(level, new String(data), size);
    }


    /**
     * Null or empty text is ignored. With a listener, the text and its length go to onDyp2pLog;
     * otherwise they go to logcat under TAG. The constructors set the listener first, so logs
     * written during construction already reach it.
     */
    void PrintLog(int level, String log) {
        if (null != log && log.length() > 0) {
            if (null != mOnDyp2pListener) {
                mOnDyp2pListener.onDyp2pLog(level, log, log.length());
            } else {
                Log.i(TAG, log);
            }
        }
    }

    // The JNI functions implemented by dyp2pclient.
    private final native void native_setup(Object dyclient_this);

    private final native void native_finalize();

    private static final native void native_init();

    private native void _setOption(int category, String name, String value);

    private native void _setOption(int category, String name, long value);

    private native String _open(String url);

    private native String _getLibraryVersion();

    private native void _close();

    private native void _release();

    private native void _initVodService(String path);

    private native int _getQos(Dyp2pClientQoS qos, int rate);

    private native int _getLocalHlsPort();

}
