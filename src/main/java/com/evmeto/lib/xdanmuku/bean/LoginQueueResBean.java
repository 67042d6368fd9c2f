/*
 * Bean holding a queue level and a queue time as strings, tagged Type.LSAS by both constructors.
 * The map constructor runs Response's constructor and then passes itself and the map to
 * MessagePack.getLoginQueueResBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LoginQueueResBean extends Response implements Serializable {
    private String queueLevel;
    /**
     * The queue time is stored as text, so callers must parse it themselves and allow for null.
     */
    private String queueTime;

    public LoginQueueResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LSAS;
        MessagePack.getLoginQueueResBean(this, map);
    }

    public String getQueueLevel() {
        return queueLevel;
    }

    public String getQueueTime() {
        return queueTime;
    }

    public void setQueueLevel(String queueLevel) {
        this.queueLevel = queueLevel;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    public LoginQueueResBean() {
        mType = Type.LSAS;
    }
}
