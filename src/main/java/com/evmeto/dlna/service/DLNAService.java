/*
 * Keeps the DLNA renderer alive as a foreground service. On creation it posts a minimal
 * notification, then asks DLNAApplication to start the renderer. Later start requests do nothing
 * more, and it returns START_STICKY so the system recreates it after killing it. GuardService
 * builds its notification from this class's shared id and builder.
 */
package com.evmeto.dlna.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.evmeto.dlna.DLNAApplication;
import com.evmeto.dlna.constants.DLNAConstants;

/**
 * The DLNA daemon that DLNAApplication.startDaemon starts: in the foreground, it starts the
 * renderer by binding the UPnP service.
 */
public class DLNAService extends Service {
    /**
     * The same id is used by GuardService, so both services share one notification slot.
     */
    static final int NOTIFICATION_ID = 0x444c4e41;
    private static final String CHANNEL_ID = "DLNA";

    /**
     * The notification both DLNA services show while they run in the foreground.
     */
    static Notification foregroundNotification(Service service) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
            // From Android O a channel is required; creating it again with the same id keeps the
            // existing channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "DLNA", NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        return builder.setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(DLNAConstants.DEVICE_NAME)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes foreground before starting the renderer, so the service is protected while the
        // renderer starts.
        startForeground(NOTIFICATION_ID, foregroundNotification(this));
        DLNAApplication.getInstance().startDlnaService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarts do not run onCreate again, so the renderer starts once per process of this
        // service.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is only started.
        return null;
    }
}
