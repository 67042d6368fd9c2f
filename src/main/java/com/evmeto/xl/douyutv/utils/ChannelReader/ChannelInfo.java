/*
 * Holds a channel name and its extra parameters; getChannelId reads "channelId" from the
 * parameters and falls back to "517" only when the map itself is null, so an absent key returns
 * null.
 */
package com.evmeto.xl.douyutv.utils.ChannelReader;

import java.util.Map;

/**
 * 渠道信息
 */

public class ChannelInfo {

    private final String channel;
    private final Map<String, String> params;

    public ChannelInfo(String channel, Map<String, String> params) {
        this.channel = channel;
        this.params = params;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        if (params != null) {
            return params.get("channelId");
        } else {
            return "517";
        }
    }

}
