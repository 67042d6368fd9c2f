/*
 * Android Service that refuses binding because onBind returns null, and only logs through Logger
 * when it is destroyed.
 */
package com.evmeto.lib.okserver.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

public class DownloadService extends Service {

    @Override
    public void onDestroy() {
        Logger.d("DownloadService onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
