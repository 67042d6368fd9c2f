package com.hpplay.manager;

import android.content.Context;

import com.hpplay.bean.MirrorUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the cast-receiver SDK's connection keeper (not in the tree, not served): the phone
 * whose mirror request waits for the user's answer (none here: the native receiver that takes such
 * requests is not rebuilt), the answer timeout, and the HTTP date for the answer's headers.
 */
public class ConnectManager {
    /** Milliseconds the user has to answer a request. */
    public static int confirmTimeout = 15000;
    private static ConnectManager instance;
    private MirrorUser connectingDevice;

    public static synchronized ConnectManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectManager();
        }
        return instance;
    }

    public MirrorUser getConnectingDevice() {
        return connectingDevice;
    }

    public static String getHttpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
