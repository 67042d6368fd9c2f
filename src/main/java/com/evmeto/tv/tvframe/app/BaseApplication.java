package com.evmeto.tv.tvframe.app;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the older Java app: keeps the running instance for code that has no Context.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /** The running application, or null while another Application runs the process. */
    public static Context getContext() {
        return sInstance;
    }
}
