package com.hpplay.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Launcher$LauncherReceiver extends BroadcastReceiver {
    final Launcher launcher;

    public Launcher$LauncherReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Launcher.dispatchIntent(launcher, intent);
    }
}
