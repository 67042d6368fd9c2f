/*
 * Works out the app's channel name and channel id and keeps each one in a static field and in the
 * "channel_sp" preferences. The preference keys carry the app version code, so a new version code
 * starts with fresh keys. On a miss, both methods call readChannel for the package and store what
 * it returns. If that call throws, the name falls back to "market" and the id to defaultChannel,
 * and these fallbacks are not stored.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import support.storage.prefs.core.SharedPrefsStore;

public class ChannelUtils {

    private static String channelName;
    private static String channelId;
    /**
     * Built once when the class loads, e.g. version code 120 gives "channel_name_120". A failed
     * version lookup gives a key ending in -999.
     */
    private static final String CHANNEL_NAME_KEY = "channel_name_" + AppInfoUtils.getAppVersionCode();
    private static final String CHANNEL_ID_KEY = "channel_id_" + AppInfoUtils.getAppVersionCode();

    public static String defaultChannel = "94";

    public static String getChannelName() {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        SharedPrefsStore sp = new SharedPrefsStore("channel_sp");
        channelName = sp.getStringWithDefault(CHANNEL_NAME_KEY, "");
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        channelId = sp.getStringWithDefault(CHANNEL_ID_KEY, "");
        // When neither key is stored for this version code, the whole store is wiped before the
        // fresh read is saved. This drops values kept under other version codes' keys.
        if (TextUtils.isEmpty(channelId)) {
            //clear then
            sp.clear();
        }
        try {
            Context context = AppContext.getContext();
            String pkg = context.getPackageName();
            channelName = com.evmeto.xl.douyutv.utils.ChannelReader.ChannelLoader.readChannel(context, pkg).getChannel();

            sp.putString(CHANNEL_NAME_KEY, channelName);
        } catch (Exception ex) {
            channelName = "market";
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "market";
        }
        return channelName;
    }

    /**
     * Mirrors getChannelName with the roles of the two keys swapped, and falls back to
     * defaultChannel instead of "market".
     */
    public static String getChannelId() {
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        SharedPrefsStore sp = new SharedPrefsStore("channel_sp");
        channelId = sp.getStringWithDefault(CHANNEL_ID_KEY, "");
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        channelName = sp.getStringWithDefault(CHANNEL_NAME_KEY, "");
        if (TextUtils.isEmpty(channelName)) {
            //clear then
            sp.clear();
        }
        try {
            Context context = AppContext.getContext();
            String pkg = context.getPackageName();
            channelId = com.evmeto.xl.douyutv.utils.ChannelReader.ChannelLoader.readChannel(context, pkg).getChannelId();

            sp.putString(CHANNEL_ID_KEY, channelId);
        } catch (Exception ex) {
            channelId = defaultChannel;
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = defaultChannel;
        }
        return channelId;
    }
}
