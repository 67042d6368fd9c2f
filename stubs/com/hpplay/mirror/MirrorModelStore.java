package com.hpplay.mirror;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the cast-receiver SDK's store of the mirror mode (not in the tree, not served):
 * kept in the app's preferences, -1 until one is set.
 */
public class MirrorModelStore {
    private static MirrorModelStore instance;
    private final SharedPreferences prefs;

    private MirrorModelStore(Context context) {
        prefs = context.getSharedPreferences("mirror_model", Context.MODE_PRIVATE);
    }

    public static synchronized MirrorModelStore getInstance(Context context) {
        if (instance == null) {
            instance = new MirrorModelStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public int getModel() {
        return prefs.getInt("model", -1);
    }

    public void setModel(int model) {
        prefs.edit().putInt("model", model).apply();
    }
}
