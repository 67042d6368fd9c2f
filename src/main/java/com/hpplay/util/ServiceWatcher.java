/*
 * Watches a set of this app's service classes and checks once a minute, through ActivityManager,
 * whether each is still running. Registering a class adds it and restarts a one-minute timer on a
 * Handler. The runnable checks and then reposts itself, so checks repeat until stopWork removes
 * it. When a watched class is not found running, the watcher starts daemonService and reports an
 * event with device details and any error text PlaybackState holds for that service, then ends
 * that round. All state lives in one singleton that keeps the application context.
 */
package com.hpplay.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.dlna.dlnaRender;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.happyplay.daemonService;
import com.hpplay.happyplay.mainServer;
import com.hpplay.lelink.LeLinkService;
import com.hpplay.lelink.MyDataReported;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceWatcher {
    private final String TAG = "ServiceDOWN";
    private Context mContext;

    private static ServiceWatcher instance;

    /**
     * Holds Class objects, with no repeats because registService checks identity before adding.
     */
    private List clsList = new ArrayList();
    /**
     * 60,000 ms, the delay both before the first check and between later checks.
     */
    private final long WORK_DELAY = 1000 * 60;

    Handler mHandler;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * the checks run on that thread.
     */
    private ServiceWatcher(Context c) {
        mHandler = new Handler();
        setContext(c);
    }

    /**
     * The context matters only when the singleton is created or when no context has been stored
     * yet. Any later context is ignored.
     */
    public static synchronized ServiceWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceWatcher(context);
        }
        if (instance.getContext() == null && context != null)
            instance.setContext(context);
        return instance;
    }

    private void startWork() {
        // Removing the pending run first keeps at most one check queued, and each call restarts
        // the 60 s countdown.
        mHandler.removeCallbacks(mWorkRunnable);
        mHandler.postDelayed(mWorkRunnable, WORK_DELAY);
    }

    public Context getContext() {
        return mContext;
    }

    public void registService(Service service) {
        registService(service.getClass());
    }

    /**
     * Duplicate registrations return early without resetting the timer.
     */
    public void registService(Class cls) {
        // skip if already registered
        for (Object c : clsList) {
            if (c == cls) {
                return;
            }
        }
        clsList.add(cls);
        startWork();
    }

    public void setContext(Context c) {
        // Stores the application context instead of c, so the long-lived singleton does not keep a
        // shorter-lived component alive.
        if (c != null)
            mContext = c.getApplicationContext();
    }

    public void stopWork() {
        // Clearing the list and removing the callback together stops checks until a new
        // registService call.
        clsList.clear();
        mHandler.removeCallbacks(mWorkRunnable);
    }

    public void unRegistService(Class service) {
        // Class equality is identity, so only that exact class is removed. The timer is restarted
        // even when the list becomes empty, and a check over an empty list does nothing.
        clsList.remove(service);
        startWork();
    }

    /**
     * 查询服务是否还运行
     */
    final void checkServiceStatus() {
        if (mContext != null) {
            ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service, so a watched class is not missed
            // because of a result limit.
            List<ActivityManager.RunningServiceInfo> clsRunServices = myManager.getRunningServices(Integer.MAX_VALUE);
            if (clsRunServices != null) {
                for (Object clsz : clsList) {
                    Class cls = (Class) clsz;
                    boolean isrun = false;
                    for (ActivityManager.RunningServiceInfo item : clsRunServices) {
                        // Both the class name and this app's package must match, so a service with
                        // the same class name in another app does not count as running.
                        if (item != null && item.service != null && TextUtils.equals(cls.getName(), item.service.getClassName())
                                && TextUtils.equals(mContext.getPackageName(), item.service.getPackageName())) {
                            isrun = true;
                            break;
                        }
                    }
                    if (!isrun) {
                        LeLog.i(TAG, cls.getSimpleName() + " is not running");
                        Intent deamon = new Intent(mContext, daemonService.class);
                        mContext.startService(deamon);
                        LeLog.i(TAG, " start deamon");
                        // For example, a stopped LeLinkService yields the event name
                        // "startServiceLeLinkService".
                        String ec= "startService" + cls.getSimpleName();
                        String em= getDeviceInfo(cls);
                        MyDataReported.getInstance().reportEvent(ec,em, "");
                        // Returning after the first stopped class means later classes in the list
                        // are not checked or reported until the next run.
                        return;
                    } else {
                        LeLog.i(TAG, cls.getSimpleName() + " is running");
                    }
                }
            }
        } else {
            LeLog.i(TAG, "mcontext = null");
        }
    }

    /**
     * Builds semicolon-separated key=value pairs. For LeLinkService, mainServer and dlnaRender it
     * appends that service's stored error text and then clears it, so each report carries only
     * what was recorded since the last one. Other classes get no error_info, and the text ends
     * with ";".
     */
    private String getDeviceInfo(Class cls) {
        StringBuilder sb = new StringBuilder();
        sb.append("osVerison=" + Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE).append(";")
                .append("brand=" + Build.BRAND).append(";")
                .append("model=" + Build.MODEL).append(";")
                .append("xp=" + Build.HARDWARE).append(";")
                .append("mac=" + Util.getMac()).append(";")
                .append("net=" + UIUtils.getNetWorkName(mContext) + "_" + UIUtils.getWifiType(mContext)).append(";")
                .append("srvicename=" + PlaybackState.getInstance().serviceName).append(";")
                .append("apk_channel=" + UIUtils.getMetaDataValue(mContext, "InstallChannel")).append(";")
                .append("apk_verison=" + UIUtils.getVersionName(mContext)).append(";")
                .append("sdk_channel=" + "examplepartner").append(";")
                .append("sdk_verison=" + "5.4.0.6").append(";");

        if (cls == LeLinkService.class) {
            sb.append("error_info=" + PlaybackState.getInstance().lelinkErrorInfo);
            PlaybackState.getInstance().lelinkErrorInfo = "";
        } else if (cls == mainServer.class) {
            sb.append("error_info=" + PlaybackState.getInstance().mainServerErrorInfo);
            PlaybackState.getInstance().mainServerErrorInfo = "";
        } else if (cls == dlnaRender.class) {
            sb.append("error_info=" + PlaybackState.getInstance().dlnaErrorInfo);
            PlaybackState.getInstance().dlnaErrorInfo = "";
        }
        return sb.toString();
    }

    /**
     * Periodically checks the registered services and reschedules itself.
     */
    private Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                checkServiceStatus();
                // The repost comes after the check, so runs are spaced 60 s plus the time the
                // check takes.
                mHandler.postDelayed(this, WORK_DELAY);
            } catch (Exception e) {
                LeLog.w(TAG, e);
                LeLog.i(TAG, "mWorkRunnable " + e.toString());
            }
        }
    };
}
