/*
 * A process-wide singleton that binds to the download service by action and app package, and keeps
 * the remote interface it receives in onServiceConnected. downloadApk forwards requests through
 * that interface. Binding is asynchronous, so a downloadApk call made before the connection
 * arrives does nothing.
 */
package com.evmeto.xl.douyutv.framework.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.framework.DouyuDownService2;

public class DownloadServiceConnector {
    private static DownloadServiceConnector instance;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads from
     * each creating one.
     */
    public static DownloadServiceConnector getInstance() {
        if (instance == null) {
            synchronized (DownloadServiceConnector.class) {
                if (instance == null) {
                    instance = new DownloadServiceConnector();
                }
            }
        }
        return instance;
    }

    private boolean bound = false;

    private DouyuDownService2 downloadService;

    /**
     * onServiceDisconnected leaves downloadService as it was, so later calls still go to the old
     * interface.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            downloadService = DouyuDownService2.DouyuDownServiceStub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public void bindDownloadService(String action) {
        final Intent intent = new Intent();
        //设置service的action
        intent.setAction(action);
        //设置服务所属的包名，用来选择相应的服务
        intent.setPackage(TVApplication.getAppInstance().getApplicationContext().getPackageName());

        //绑定 service
        bound = TVApplication.getAppInstance().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void downloadApk(String downloadUrl, int versionCode, String tag){
        if (downloadService != null) {
            // A RemoteException is swallowed, so the caller gets no sign that the request failed.
            try {
                downloadService.startDownload(downloadUrl, versionCode, tag);
            } catch (RemoteException e) {
            }
        }
    }

    public void unbindDownloadService() {
        if (bound) {
            TVApplication.getAppInstance().getApplicationContext().unbindService(serviceConnection);
            bound = false;
        }
    }
}
