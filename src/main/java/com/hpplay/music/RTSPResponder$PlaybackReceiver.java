package com.hpplay.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RTSPResponder$PlaybackReceiver extends BroadcastReceiver {
    final RTSPResponder responder;

    public RTSPResponder$PlaybackReceiver(RTSPResponder responder) {
        super();
        this.responder = responder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RTSPResponder.dispatchIntent(this.responder, intent);
    }
}
