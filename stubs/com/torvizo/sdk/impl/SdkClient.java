// Stand-in for the remote-control SDK's in-app client (the SDK is not served): used when no remote
// service is on the device; it keeps the name the device is shown under.
package com.torvizo.sdk.impl;

import android.content.Context;

public class SdkClient {
    private static SdkClient instance;
    private Context context;
    private String deviceName;

    public static synchronized SdkClient getInstance() {
        if (instance == null) {
            instance = new SdkClient();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void release() {
        context = null;
    }
}
