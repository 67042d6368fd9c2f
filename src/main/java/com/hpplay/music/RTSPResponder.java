package com.hpplay.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hpplay.common.utils.LeLog;

/**
 * The outer class of PlaybackReceiver, which is all of it that the tree holds: the receiver hands
 * each broadcast here.
 */
public class RTSPResponder {

    static void dispatchIntent(RTSPResponder responder, Intent intent) {
        responder.handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        LeLog.i("RTSPResponder", "playback broadcast " + intent.getAction());
    }

    public static class PlaybackReceiver extends BroadcastReceiver {
        final RTSPResponder responder;

        public PlaybackReceiver(RTSPResponder responder) {
            super();
            this.responder = responder;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RTSPResponder.dispatchIntent(this.responder, intent);
        }
    }
}
