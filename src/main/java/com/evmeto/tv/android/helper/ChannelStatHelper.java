package com.evmeto.tv.android.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.xl.dangbeiad.DBAdSdk;
import com.evmeto.xl.dangbeiad.IDBAdLoadListener;

/**
 * The splash screen's channel ads: the channel's ad SDK, started once with the app's channel, shows
 * its opening ad in the given layout and tells the listener whether one opened and when it closed.
 */
public class ChannelStatHelper {

    private static final ChannelStatHelper INSTANCE = new ChannelStatHelper();

    public static ChannelStatHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String channel, boolean debug) {
        DBAdSdk.init(context.getApplicationContext(), channel, debug);
    }

    public void showAd(Activity activity, ViewGroup container, IDBAdLoadListener listener) {
        DBAdSdk.showOpeningAd(activity, container, listener);
    }

    public void release() {
        DBAdSdk.release();
    }
}
