/*
 * Wraps the server's reply to the keeplive message: the map constructor tags it KEEPLIVE and has
 * MessagePack.fill set tick, which starts as "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The server's answer to the heartbeat. Tagged KEEPLIVE.
 */
public class KeepLiveBean extends Response implements Serializable {
    private String tick = "";

    public KeepLiveBean(HashMap<String, String> map) {
        super(map);
        mType = Type.KEEPLIVE;
        MessagePack.fill(this, map);
    }

    public String getTick() {
        return tick;
    }
}
