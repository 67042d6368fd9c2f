/*
 * Bean holding one nn string, tagged Type.LINOTIFY by both constructors. The map constructor lets
 * Response's constructor run, then passes itself and the map to MessagePack.getLoginNotifyBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LoginNotifyBean extends Response implements Serializable {

    private String nn;

    public LoginNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LINOTIFY;
        MessagePack.getLoginNotifyBean(this, map);
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public LoginNotifyBean() {
        mType = Type.LINOTIFY;
    }
}
