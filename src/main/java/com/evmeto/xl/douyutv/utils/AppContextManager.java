package com.evmeto.xl.douyutv.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContextManager {

    private static final AppContextManager INSTANCE = new AppContextManager();
    private Context context;

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
