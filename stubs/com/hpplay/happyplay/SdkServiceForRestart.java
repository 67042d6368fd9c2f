package com.hpplay.happyplay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the cast-receiver SDK's restart service (not in the tree, not served): a plain service
 * that AllCast starts when its daemon is not running.
 */
public class SdkServiceForRestart extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
