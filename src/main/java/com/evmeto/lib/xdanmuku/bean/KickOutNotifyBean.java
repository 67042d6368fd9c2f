/*
 * Bean holding one nickname string, typed Type.KNOTIFY by both constructors. The map constructor
 * runs Response's constructor first, then passes itself and the map to
 * MessagePack.getKickOutNotifyBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class KickOutNotifyBean extends Response implements Serializable {

    /**
     * 被踢用户昵称
     */
    private String nickname;

    public KickOutNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.KNOTIFY;
        MessagePack.getKickOutNotifyBean(this, map);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public KickOutNotifyBean() {
        mType = Type.KNOTIFY;
    }
}
