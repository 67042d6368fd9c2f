package com.hpplay.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Photo$PlaybackReceiver extends BroadcastReceiver {
    final Photo photo;

    public Photo$PlaybackReceiver(Photo photo) {
        super();
        this.photo = photo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Photo.dispatchIntent(photo, intent);
    }
}
