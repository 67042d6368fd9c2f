package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A room's live state: liveStatus "1" is live, "0" ended; rt "1" paused, rt "2" with rtv "1" a replay.
 * Tagged LIVESTATUS.
 */
public class LiveStatusBean extends Response implements Serializable {
    private String roomID;
    private String liveStatus = "";
    private String rt = "";
    private String rtv = "";

    public LiveStatusBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LIVESTATUS;
        MessagePack.fill(this, map);
    }

    public String getRoomID() {
        return roomID;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getRt() {
        return rt;
    }

    public String getRtv() {
        return rtv;
    }
}
