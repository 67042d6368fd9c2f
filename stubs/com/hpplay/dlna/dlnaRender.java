package com.hpplay.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the cast-receiver SDK's dlnaRender (not in the tree, not served): a plain service
 * that the tree's ServiceWatcher starts and checks for.
 */
public class dlnaRender extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
