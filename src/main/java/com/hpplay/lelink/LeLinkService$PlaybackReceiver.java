package com.hpplay.lelink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LeLinkService$PlaybackReceiver extends BroadcastReceiver {
    final LeLinkService service;

    public LeLinkService$PlaybackReceiver(LeLinkService param) {
        super();
        service = param;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        new Thread(new IntentHandlerTask(this, intent)).start();
    }
}
