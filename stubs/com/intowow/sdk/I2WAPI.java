package com.intowow.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for the intowow ad SDK (a vendor SDK, not served; ads are not rebuilt):  the SDK's entry points, which do nothing here.
 */
public class I2WAPI {

    public static void init(Context context, boolean testMode) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void setAudienceTargetingTags(Context context, List<String> tags) {
    }

    public static void setAdUrlLoadingListener(Context context, Object listener) {
    }
}
