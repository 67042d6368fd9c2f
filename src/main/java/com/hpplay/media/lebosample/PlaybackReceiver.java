/*
 * Forwards every broadcast it receives, unchanged, to the owner's processAction; which intents
 * arrive depends only on how the receiver is registered.
 */
package com.hpplay.media.lebosample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlaybackReceiver extends BroadcastReceiver {

    final LeboVideoPlay owner;

    public PlaybackReceiver(LeboVideoPlay leboVideoPlay) {
        this.owner = leboVideoPlay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.owner.processAction(intent);
    }
}
