// Stand-in for the TV channel's opening-ad SDK whose callbacks IDBAdLoadListener receives (a vendor
// SDK, not served; ad services are not rebuilt): it has no ad to show, so every opening ad fails to
// open at once.
package com.evmeto.xl.dangbeiad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class DBAdSdk {

    public static void init(Context context, String channel, boolean debug) {
    }

    public static void showOpeningAd(Activity activity, ViewGroup container, IDBAdLoadListener listener) {
        if (listener != null) {
            listener.onAdOpened(false);
        }
    }

    public static void release() {
    }
}
