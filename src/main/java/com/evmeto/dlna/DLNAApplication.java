/*
 * Process-wide singleton that starts the renderer's Android services, binds to the Cling UPnP
 * service and, once connected, registers a media renderer device on its registry. init must run
 * first: it keeps the Application weakly, stores the player callback and sets the device name that
 * DYDlna copies when it is built. A static flag records an accepted bind, blocks repeat binds in
 * startDlnaService and is cleared by release.
 */
package com.evmeto.dlna;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.dlna.callback.PlayCallback;
import com.evmeto.dlna.constants.DLNAConstants;
import com.evmeto.dlna.core.DYDlna;
import com.evmeto.dlna.core.GetProtocolInfoCallback;
import com.evmeto.dlna.service.DLNAService;
import com.evmeto.dlna.service.GuardService;
import com.evmeto.dlna.utils.DeviceUtil;
import com.evmeto.dlna.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceId;

public class DLNAApplication {
    public static final String TAG = DLNAApplication.class.getName();
    private AndroidUpnpService mUpnpService;
    private WeakReference<Application> mApplicationWeakReference;
    private PlayCallback mPlayCallback;
    private DYDlna mDYDlna;
    private volatile static DLNAApplication sInstance;

    public static DLNAApplication getInstance() {
        if (sInstance == null) {
            synchronized (DLNAApplication.class) {
                if (sInstance == null) {
                    sInstance = new DLNAApplication();
                }
            }
        }
        return sInstance;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            if (iBinder instanceof AndroidUpnpService) {
                Log.d("DLNA", "service 开启");
                mUpnpService = (AndroidUpnpService) iBinder;
                // Builds the renderer with one player; each reconnect replaces any earlier DYDlna.
                mDYDlna = new DYDlna(1, getApplication());
                mUpnpService.getRegistry().addDevice(mDYDlna.getDevice());
                Service connectionManagerService = mDYDlna.getDevice().findService(new UDAServiceId("ConnectionManager"));
                // The protocol info query goes through the control point only when the lookup
                // finds the service; otherwise nothing is asked.
                if (connectionManagerService != null) {
                    mUpnpService.getControlPoint().execute(new GetProtocolInfoCallback(connectionManagerService, mUpnpService.getControlPoint()));
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is cleared; mDYDlna and the bound flag stay, so
            // disconnectDLNAPlaying still reaches the last renderer.
            mUpnpService = null;
        }
    };

    /**
     * 断开投影
     */
    public void disconnectDLNAPlaying() {
        Log.d("DLNA", "断开链接");

        // Does nothing before the first service connection, since mDYDlna is only set there.
        if (mDYDlna != null) {
            mDYDlna.stopConnect();
        }

    }

    /**
     * 初始化
     *
     * @param application
     */
    public void init(Application application, boolean isDebug, PlayCallback callback) {
        mApplicationWeakReference = new WeakReference<>(application);
        mPlayCallback = callback;
        LogUtil.debug(isDebug);
        initDeviceName(application);
        startDaemon();
    }

    public void initDeviceName(Application application) {
        SharedPreferences sp = application.getSharedPreferences("DLNA", Context.MODE_PRIVATE);
        // An empty stored code counts as absent, so a code is generated once and then reused
        // across launches.
        if (TextUtils.isEmpty(sp.getString("deviceCode", ""))) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("deviceCode", DeviceUtil.getDeviceCode());
            editor.apply();
        }
        // The name is set on every call, built from the persisted code so it stays the same
        // between runs.
        DLNAConstants.DEVICE_NAME = "示例TV(" + sp.getString("deviceCode", "") + ")";
        Log.d("DLNA", sp.getString("deviceCode", ""));
    }

    public Application getApplication() {
        // Null before init, or once the Application has been garbage collected.
        if (mApplicationWeakReference != null) {
            return mApplicationWeakReference.get();
        }
        return null;
    }

    public PlayCallback getPlayCallback() {
        return mPlayCallback;
    }

    /**
     * Static, so it is shared across instances; set only from bindService's result.
     */
    private static boolean mIsDaemonRun = false;

    /**
     * 启动服务
     */
    public void startDlnaService() {
        if (!mIsDaemonRun) {
            // bindService's result is stored, so a refused bind leaves the flag false and a later
            // call retries.
            mIsDaemonRun = getApplication().getApplicationContext().bindService(new Intent(getApplication().getApplicationContext(), AndroidUpnpServiceImpl.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void startDaemon() {
        try {
            // These lookups act as a check: if either class or method is absent, the exception is
            // caught and printed and neither service is started.
            Class clazz = Class.forName("javax.servlet.UnavailableException");
            Method method = clazz.getMethod("isPermanent");
            clazz = Class.forName("org.eclipse.jetty.util.LazyList");
            method = clazz.getMethod("size", Object.class);
            if (getApplication() != null) {
                // From Android O the foreground variant is used; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getApplication().startForegroundService(new Intent(getApplication(), DLNAService.class));
                    getApplication().startForegroundService(new Intent(getApplication(), GuardService.class));
                } else {
                    getApplication().startService(new Intent(getApplication(), DLNAService.class));
                    getApplication().startService(new Intent(getApplication(), GuardService.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Whether the DLNA daemon was started and is bound. */
    public boolean getDaemonStatus() {
        return mIsDaemonRun;
    }

    /** Stops the DLNA daemon's services. */
    public void stopDaemon() {
        // Only stops the two services; the UPnP binding and its flag are left to release.
        if (getApplication() != null) {
            getApplication().stopService(new Intent(getApplication(), DLNAService.class));
            getApplication().stopService(new Intent(getApplication(), GuardService.class));
        }
    }

    /** Leaves the UPnP service the daemon bound, when the app quits. */
    public void release() {
        if (mIsDaemonRun && getApplication() != null) {
            // Resetting the flag lets a later startDlnaService bind again.
            getApplication().getApplicationContext().unbindService(serviceConnection);
            mIsDaemonRun = false;
        }
    }
}
