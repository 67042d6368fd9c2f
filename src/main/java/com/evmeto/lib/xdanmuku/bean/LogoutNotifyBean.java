/*
 * Bean holding one nn string, tagged Type.LONOTIFY by both constructors. The map constructor runs
 * Response's constructor and then passes itself and the map to MessagePack.getLogoutNotifyBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LogoutNotifyBean extends Response implements Serializable {
    private String nn;

    public LogoutNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LONOTIFY;
        MessagePack.getLogoutNotifyBean(this, map);
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public LogoutNotifyBean() {
        mType = Type.LONOTIFY;
    }
}
