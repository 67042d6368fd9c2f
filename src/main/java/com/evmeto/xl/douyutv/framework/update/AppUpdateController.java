/*
 * Drives the app-update flow for one activity. The constructor starts the download service,
 * bindDownloadService connects to it through the shared connector, showUpdateDialog asks the
 * presenter for a version check, and downloadApk passes a URL to the service. Bind before calling
 * downloadApk, because the connector drops requests until the connection is made.
 */
package com.evmeto.xl.douyutv.framework.update;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.framework.service.DouyuDownService;
import com.evmeto.xl.douyutv.framework.service.DownloadServiceConnector;
import com.evmeto.xl.douyutv.presenter.AppUpdatePresenter;

public class AppUpdateController {

    public FragmentActivity activity;

    public AppUpdateController(FragmentActivity activity) {
        this.activity = activity;
        //启动下载服务
        Intent intent = new Intent(this.activity, DouyuDownService.class);
        // The same action string is used when binding, so the start and the bind both reach
        // DouyuDownService.
        intent.setAction("com.evmeto.hd.air.downService.start");
        this.activity.startService(intent);
    }

    public void bindDownloadService() {
        //绑定服务
        DownloadServiceConnector.getInstance().bindDownloadService("com.evmeto.hd.air.downService.start");
    }

    public void showUpdateDialog(boolean showAlone) {
        // The version check runs only while the app is not ready; the download service resets this
        // flag after each success or failure.
        if (!TVApplication.getAppInstance().isReady()) {
            AppUpdatePresenter updatePresenter = new AppUpdatePresenter(activity);
            updatePresenter.checkAppVersion(this, showAlone);
        }
    }

    public void downloadApk(String url) {
        DownloadServiceConnector.getInstance().downloadApk(url, 1072, "星河");
    }

    public void unbindDownloadService() {
        DownloadServiceConnector.getInstance().unbindDownloadService();
    }
}
