/*
 * Holds a single pid string for a message of type RAWP. The map constructor lets
 * MessagePack.getRawpBean set it on this instance. The no-argument constructor leaves it null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RawpBean extends Response implements Serializable {
    /**
     * pid is declared below the constructor but has no initialiser, so the value MessagePack sets
     * is kept.
     */
    public RawpBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.RAWP;
        MessagePack.getRawpBean(this, kv);
    }

    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "RawpBean{" +
                "pid='" + pid + '\'' +
                '}';
    }

    /**
     * Sets only the type, and pid stays null.
     */
    public RawpBean() {
        mType = Type.RAWP;
    }
}
