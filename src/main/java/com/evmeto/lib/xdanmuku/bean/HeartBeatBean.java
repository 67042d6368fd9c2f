/*
 * Carries a single heartbeat field, stc, tagged Type.GSHB; the map constructor sets the tag and
 * then passes itself and the map to MessagePack.getHeartBeatBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class HeartBeatBean extends Response implements Serializable {

    private String stc;

    /**
     * The no-arg form leaves stc null.
     */
    public HeartBeatBean() {
        mType = Type.GSHB;
    }

    public HeartBeatBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GSHB;
        MessagePack.getHeartBeatBean(this, data);
    }

    public String getStc() {
        return stc;
    }

    public void setStc(String stc) {
        this.stc = stc;
    }
}
