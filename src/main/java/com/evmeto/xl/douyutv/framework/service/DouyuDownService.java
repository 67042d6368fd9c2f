/*
 * Downloads an APK from a URL into the app's files directory and then launches the system
 * installer for it. Clients reach it through the binder returned by onBind, whose startDownload
 * forwards to the private startDownload, and the download listener posts message codes to a
 * DownloadHandler that shows toasts. onCreate creates that handler and sets the static appContext,
 * and onDestroy clears it. installApk is handed appContext after a download, so the service must
 * still be alive for installation to start. On API 26 and above, onCreate also creates a
 * notification channel and moves the service to the foreground.
 */
package com.evmeto.xl.douyutv.framework.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import app.log.Logger2;

import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.xl.douyutv.framework.DouyuDownService2;
import com.evmeto.xl.douyutv.net.DownloadUtil;
import com.evmeto.xl.douyutv.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class DouyuDownService extends Service {
    /**
     * Points at the live service instance between onCreate and onDestroy. If it is null when a
     * download finishes, installApk shows its failure toast instead of starting the installer.
     */
    public static Context appContext = null;

    /**
     * Returned from onBind. Only startDownload does anything; reportProgress has an empty body.
     */
    private final DouyuDownService2.DouyuDownServiceStub binder = new DouyuDownService2.DouyuDownServiceStub() {
        @Override
        public void startDownload(String downloadUrl, int versionCode, String tag) {
            Logger2.debug("downNewFile", downloadUrl);
            DouyuDownService.this.startDownload(downloadUrl, versionCode, tag);

        }

        @Override
        public void reportProgress(int res, long progress, boolean downloadStatus, float speed, double downloadPercentage, String content) {

        }
    };

    /**
     * Only URLs ending in ".apk" or ".APK" pass the check; a mixed-case ending such as ".Apk" is
     * rejected with a toast.
     */
    private void startDownload(String downloadUrl, int versionCode, String tag) {

        if (!downloadUrl.endsWith(".apk") && !downloadUrl.endsWith(".APK")) {
            ToastUtils.showToast("下载链接错误！");
            return;
        }
        // Takes everything after the last slash, so a URL ending in "/pkg/b.apk" is saved as
        // filesDir/b.apk. With no slash, lastIndexOf returns -1 and the whole URL becomes the file
        // name.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        String filePath = TVApplication.getAppInstance().getFilesDir() + File.separator + fileName;
        File file = new File(filePath);
        final String path = file.getAbsolutePath();
        // Stored in a field shared by every call, so a second download started before the first
        // ends overwrites it.
        downloadPath = path;
        if (! file.getParentFile().exists()){
            file.getParentFile().mkdirs();//创建目录
        }
        // The listener reports through the handler, which was created on the main looper in
        // onCreate, so the toasts are shown on the main thread.
        DownloadUtil.get().download(downloadUrl, downloadPath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Resetting the ready flag lets AppUpdateController.showUpdateDialog run a version
                // check again, because it only checks when isReady is false.
                TVApplication.getAppInstance().setReady(false);
                Message msg = handler.obtainMessage(257);
                handler.sendMessage(msg);
                File file = new File(path);

                // Makes the private file readable by other processes such as the package
                // installer. waitFor blocks until chmod exits, so installation starts only after
                // the permission change.
                String[] commandChmod = {"chmod", "644", path};//更改apk读取权限
                ProcessBuilder builder = new ProcessBuilder(commandChmod);

                try {
                    builder.start().waitFor();//更改为644权限
                    installApk(file, appContext);//安装应用
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                // On failure both flags are cleared before code 258 posts the failure toast.
                TVApplication.getAppInstance().setReady(false);
                TVApplication.getAppInstance().setDebugEnabled(false);
                Message msg = handler.obtainMessage(258);
                handler.sendMessage(msg);
            }
        });

    }

    //下载apk的保存路径
    String downloadPath = "";

    //安装apk
    public void installApk(File file, Context context) {
        //核心代码 调用系统应用管理器安装
        if (context == null || file == null || (!file.exists())) {
            ToastUtils.showToast("星河更新包安装失败!!!");
            return;
        }
        Uri uri = Uri.fromFile(file);
        Logger2.debug("Instanll+uri.getPath()", uri.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0以上

                // setFlags replaces any earlier flags, so it has to come before addFlags; the
                // other order would drop NEW_TASK.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时赋予读权限
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从Service启动Activity需要新任务栈
                Uri contentUri = FileProvider.getUriForFile(context, "com.evmeto.xl.douyutv.AppDownloadProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Logger2.error("DouyuDownService", exception.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.getInstance().addService(this);
        DouyuDownService.appContext = this;

        // Must be set before any download finishes, because the listener callbacks post to this
        // handler without a null check.
        handler = new DownloadHandler(Looper.myLooper());
        // A foreground service needs a notification on a channel. The service is moved to the
        // foreground only if the NotificationManager lookup returns non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//26
            final String CHANNELID = "downapk_channel_id";
            final String CHANNEL_NAME = "Channel downapk";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNELID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
                Notification.Builder builder = new Notification.Builder(getApplicationContext())
                        .setChannelId(CHANNELID);
                Notification notification = builder.build();
                startForeground(1072, notification);
            }
        }
    }

    private DownloadHandler handler;

    public class DownloadHandler extends Handler {
        public DownloadHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 256, 257 and 258 map to the start, success and failure toasts; any other code
            // only reaches the default Handler behavior.
            switch (msg.what) {
                case 256:
                    ToastUtils.showToast("星河更新包开始下载!!!");
                    break;
                case 257:
                    ToastUtils.showToast("星河更新包下载完成!!!");
                    break;
                case 258:
                    ToastUtils.showToast("星河更新包下载失败!!!");
                    break;


            }
            super.handleMessage(msg);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        // appContext is cleared only if it still refers to this instance, so a newer service
        // instance keeps its own reference.
        AppManager.getInstance().removeService(this);
        if (DouyuDownService.appContext == this) {
            DouyuDownService.appContext = null;
        }
        super.onDestroy();
    }
}
