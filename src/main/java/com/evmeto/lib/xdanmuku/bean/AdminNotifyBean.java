/*
 * Response subtype tagged Type.ADMINNOTIFY with one string field, rg, which defaults to "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 adminnotify 消息
 */
public class AdminNotifyBean extends Response implements Serializable {
    private String rg = "";

    public AdminNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ADMINNOTIFY;
        // Runs after super(map) and the type tag, passing this object and the map to
        // MessagePack.getAdminNotifyBean.
        MessagePack.getAdminNotifyBean(this,map);
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    @Override
    public String toString() {
        return "AdminNotifyBean{" +
                "rg='" + rg + '\'' +
                '}';
    }

    /**
     * Skips super(map) and MessagePack, so rg stays "".
     */
    public AdminNotifyBean() {
        mType = Type.ADMINNOTIFY;
    }
}
