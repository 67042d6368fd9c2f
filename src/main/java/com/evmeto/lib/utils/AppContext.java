/*
 * Gives these utilities the Android Context held in AppHolder.application.
 */
package com.evmeto.lib.utils;

import android.content.Context;

import app.global.AppHolder;

public class AppContext {
    public static Context getContext() {
        return AppHolder.application;
    }
}
