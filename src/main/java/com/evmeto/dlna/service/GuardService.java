package com.evmeto.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Guards the DLNA daemon: each time it is started, or restarted by the system, it starts
 * DLNAService again.
 */
public class GuardService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(DLNAService.NOTIFICATION_ID, DLNAService.foregroundNotification(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, DLNAService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
