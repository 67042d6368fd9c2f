/*
 * Handles one background download of a promoted app. It shows a toast on the first start, logs
 * progress, and restarts the task through DownloadManager on each error, up to three times. When
 * the task finishes, it builds the file path from the download folder and file name and launches
 * the system package installer. On Android 8.0 and later it first checks install permission,
 * opening settings instead when the permission is missing. One listener instance holds the retry
 * count for one task key.
 */
package com.evmeto.xl.douyutv.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evmeto.lib.okserver.download.DownloadInfo;
import com.evmeto.lib.okserver.download.manager.DownloadManager;
import com.evmeto.lib.okserver.listener.DownloadListener;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

public class AppDownloadListener extends DownloadListener {
    private static final String TAG = "AppDownloadListener";
    private String title;
    private String taskKey;

    /**
     * Counts errors across the listener's whole life and is never reset. It also suppresses the
     * start toast on restarted attempts.
     */
    private int retryCount = 0;

    public AppDownloadListener(String mtitle, String mTaskKey){
        title = mtitle;
        taskKey = mTaskKey;
    }

    private void startInstallPermissionSettingActivity(Context context) {
        // Opens the system screen where the user allows this app to install unknown apps. NEW_TASK
        // is needed because the caller passes the application context, not an Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void install(File file, Context context){
        if(context == null) return;

        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // From API 24 a raw file URI cannot be shared with the installer. The file is exposed
            // through FileProvider with a temporary read grant instead. The authority string must
            // match the provider declared in the manifest, or getUriForFile throws
            // IllegalArgumentException, which this catch does not handle.
            if (Build.VERSION.SDK_INT >= 24) {// 大于等于这个版本
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = FileProvider.getUriForFile(context,
                        "com.evmeto.xl.douyutv.AppDownloadProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // On API 26 and later the install stops here when permission is missing. It is not
                // resumed after the user grants permission; a later install call is needed.
                if (Build.VERSION.SDK_INT >= 26) {// 大于等于这个版本
                    boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {
                        Toast.makeText(context, "请打开设置权限", Toast.LENGTH_SHORT).show();
                        startInstallPermissionSettingActivity(context);
                        return;
                    }
                }
            } else {
                // Below API 24 the plain file URI built above is used directly.
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.t(TAG).d(e.toString());
        }
    }

    @Override
    public void onError(DownloadInfo task, String errorMsg, Exception e) {
        // The count goes up before the check, so errors 1 to 3 restart the task and the fourth and
        // later are ignored without logging.
        retryCount += 1;

        if(retryCount > 3){
            return;
        }

        Logger.t(TAG).d(errorMsg);
        if(e != null){
            Logger.t(TAG).d(e.toString());
        }

        Logger.t(TAG).d("后台静默下载推广app，第" + retryCount + "次重试");

        DownloadManager.getInstance().restartTask(taskKey);
    }

    @Override
    public void onFinish(DownloadInfo task) {
        if (task != null) {
            // The path is rebuilt from the manager's target folder and the task's file name, so
            // both must still match where the file was saved.
            String targetPath = DownloadManager.getInstance().getTargetFolder() + File.separator + task.getFileName();
            File target = new File(targetPath);
            install(target, TVApplication.getAppInstance());
        }
    }

    @Override
    public void onProgress(DownloadInfo task) {
        // Progress is a fraction, so for example 0.456 is logged as 46 %.
        Logger.t(TAG).d("progress: " + Math.round(task.getProgress() * 100) + " %");
    }

    @Override
    public void onStart(DownloadInfo task) {
        if(retryCount == 0) {
            ToastUtils.showToast(title + " 开始下载中，请耐心等待~");
        }
    }
}
