/*
 * Downloads an update package on a bound client's request, checks that it is signed with the same
 * certificates as the running app, and opens the system installer for it. A client binds, gets the
 * stub from onBind and calls requestDownload, which runs startDownload. The download library then
 * calls onSuccess or onFailure. Results reach the user as toasts through DownloadHandler. The
 * installer is started from the static instance context, which onCreate sets and onDestroy clears.
 */
package com.evmeto.tv.android.framework.service;

import android.app.Notification;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.evmeto.tv.android.api.DownloadApi;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.framework.DownloadListener;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.tv.tvframe.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.android.rxvolleylibrary.client.HttpCallback;
import tv.douyu.android.rxvolleylibrary.client.ProgressListener;

public class DouyuDownService extends Service{
    public final static String logTag = "DouyuDownService";//log tag
    public final static int STATE_ERROR = -1;
    public final static int STATE_NOT_FOUND = -2;
    public final static int STATE_FAILED = -3;
    public final static int STATE_IDLE = 0;

    private static final int MSG_START = 256;
    private static final int MSG_SUCCESS = 256+1;
    private static final int MSG_FAILURE = 256+2;
    /**
     * Created in onCreate on the main looper, so toasts run on the main thread whichever thread a
     * download callback comes from.
     */
    private DownloadHandler handler ;

    private class DownloadHandler extends Handler{
        public DownloadHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START :
                    ToastUtils.show("斗鱼更新包开始下载!!!");
                    break;
                case MSG_SUCCESS :
                    ToastUtils.show("斗鱼更新包下载完成!!!");
                    break;
                case MSG_FAILURE :
                    ToastUtils.show("斗鱼更新包下载失败!!!");
                    break;
                default :
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private int retryDelay = 1072;

    private Map<Integer, Notification> notifications = new HashMap<Integer, Notification>();;
    /**
     * Set to the live service in onCreate and used by onSuccess as the context that starts the
     * installer; null before creation and after the owning service is destroyed.
     */
    public static Context instance;

    /**
     * Same bit value as Intent.FLAG_ACTIVITY_NEW_TASK.
     */
    public static final int FLAG_NEW_TASK = 0x10000000;
    
    /**
     * updateProgress ignores its arguments; requestDownload passes url, md5 and type to
     * startDownload, which uses only url.
     */
    private final DownloadListener.Stub binder = new DownloadListener.Stub() {

		@Override
		public void updateProgress(int id, long start, boolean status, float speed,
				double progress, String message) throws RemoteException {
		}

		@Override
		public void requestDownload(String url, int md5, String type) throws RemoteException {
			startDownload(url,md5,type);
		}
    
    };

    /**
     * Written by startDownload and read by the success callback; a second request before the first
     * finishes overwrites it.
     */
    String downloadPath = "";
    private void startDownload(String url, int md5, String type) {
        // The file name is everything after the last slash: a url ending in /a/tv.apk gives
        // tv.apk. With no slash, lastIndexOf returns -1 and the whole url is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        File file = getFilesDir();
        // Clears the private files directory before downloading, so earlier downloads do not pile
        // up there.
        File[] fs = file.listFiles();
        for (File f : fs){
            f.delete();
        }
        downloadPath = new File(file,fileName).getAbsolutePath();
        Logger.debug("download", downloadPath);
        DownloadApi.getInstance().download(url, downloadPath, new ProgressListener() {

            @Override
            public void onProgress(long progress, long total) {

            }
        }, new HttpCallback() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // Success is reported before the permission change and signature check, so the
                // toast appears even when the package is later rejected.
                Message msg = handler.obtainMessage(MSG_SUCCESS);
                handler.sendMessage(msg);
                //下载完成的
                File file = new File(downloadPath);

                // Files in the private files directory are readable only by this app, and mode 644
                // lets the installer opened below read the package.
                ProcessBuilder pb = new ProcessBuilder("chmod", "644", downloadPath);
                try {
                    // If chmod cannot be started, the IOException skips both the signature check
                    // and the install, and the file stays on disk.
                    Process p = pb.start();
                    try {
                        p.waitFor();
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    } finally {
                        p.destroy();
                    }
                    // Only a package with exactly the app's certificate set is installed; any
                    // other package clears the flag and is deleted.
                    if (hasSameSignature(downloadPath)) {
                        installApk(file,instance);// 安装相应apk
                    } else {
                        TVApplication.getInstance().flag = false;
                        Logger.error(logTag, "signature mismatch: " + downloadPath);
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.debug("download", "chmod:"+e.toString());
                }


            }



            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Clears the flag, as a rejected or launched install also does.
                TVApplication.getInstance().flag = false;
                Message msg = handler.obtainMessage(MSG_FAILURE);
                handler.sendMessage(msg);
                Logger.debug("download", strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.getInstance().addService(this);
        instance = this;
        handler = new DownloadHandler(Looper.myLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        AppManager.getInstance().removeService(this);
        // Clears the static reference only while it still points here, so destroying an older
        // instance cannot wipe a newer one's context.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Compares certificate sets regardless of order. Both arrays are cloned so that sorting leaves
     * the PackageInfo arrays untouched, sorted by character form, and then compared element by
     * element. For example, archive [B, A] and app [A, B] both become [A, B] and match. It returns
     * false for an unparsable archive, one with no signatures, missing own info, or
     * NameNotFoundException.
     */
    private boolean hasSameSignature(String archivePath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || self == null || self.signatures == null) {
                return false;
            }
            Signature[] a = archive.signatures.clone();
            Signature[] b = self.signatures.clone();
            Arrays.sort(a, (x, y) -> x.toCharsString().compareTo(y.toCharsString()));
            Arrays.sort(b, (x, y) -> x.toCharsString().compareTo(y.toCharsString()));
            return Arrays.equals(a, b);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file, Context context) {
        // With no context, nothing can start the installer; the method returns without clearing
        // the flag and leaves the file on disk.
        if (context == null) {
            return;
        }

        try {
            TVApplication.getInstance().flag=false;
            // The package-archive MIME type routes the file to the system installer, and a
            // new-task flag is required because a Service has no task of its own to start an
            // activity in.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(FLAG_NEW_TASK);//这一句很重要，否则是执行不下去的。

            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        } catch (ActivityNotFoundException ex) {
            Logger.error(logTag, ex.toString());
        }
    }
    
}
