/*
 * Returns the distribution channel name and id, read through ChannelLoader from the app's own
 * package and cached in static fields. If reading throws, or yields an empty value, the name falls
 * back to "market" and the id to "517", so both getters always return a non-empty string. The two
 * values are cached independently, so each getter does its own read the first time it is called.
 */
package com.evmeto.xl.douyutv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.utils.ChannelReader.ChannelLoader;

/**
 * ====================================================
 * 描    述：获取渠道信息
 * ====================================================
 */
public class ChannelInfo {
    private static String channelName;
    private static String channelId;

    public static String getChannelName() {
        // Once a non-empty value is cached, the reader is not called again for the life of the
        // process.
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        try {
            Context context = TVApplication.getAppInstance();
            channelName = ChannelLoader.readChannel(context, context.getPackageName()).getChannel();
        } catch (Exception e) {
            channelName = "market";
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "market";
        }
        return channelName;
    }

    public static String getChannelId() {
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        try {
            Context context = TVApplication.getAppInstance();
            channelId = ChannelLoader.readChannel(context, context.getPackageName()).getChannelId();
        } catch (Exception e) {
            channelId = "517";
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "517";
        }
        return channelId;
    }
}
