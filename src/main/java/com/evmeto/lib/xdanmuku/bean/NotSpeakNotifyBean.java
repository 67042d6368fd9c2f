/*
 * Carries a speaking-permission notice for a user: ptype, the mute flag ismute, expire and the
 * affected PlayerBean. The map constructor tags it as PNOTIFY and lets
 * MessagePack.getNotSpeakNotifyBean fill it. canNotSpeak turns the text flag into a boolean.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 斗鱼广播
 *
 */

public class NotSpeakNotifyBean extends Response implements Serializable {


    // 0 用户可发言 1 用户不可发言
    public static final int STATUS_SPEAK = 0;
    /**
     * ismute is stored as text, so these int constants are not compared with it directly;
     * canNotSpeak tests the string "1", the text form of STATUS_DO_NOT_SPEAK.
     */
    public static final int STATUS_DO_NOT_SPEAK = 1;


    private String ptype;
    private String ismute;
    private String expire;
    private PlayerBean playerBean;

    public NotSpeakNotifyBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.PNOTIFY;
        MessagePack.getNotSpeakNotifyBean(this, msg);
    }

    public NotSpeakNotifyBean() {
        mType = Type.PNOTIFY;
    }


    /**
     * True only when ismute is exactly "1". Null, "0" or any other text gives false, and a null
     * ismute does not throw because TextUtils.equals accepts null.
     */
    public boolean canNotSpeak() {
        return TextUtils.equals("1", ismute);
    }

    public String getExpire() {
        return expire;
    }

    public String getIsmute() {
        return ismute;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }

    public String getPtype() {
        return ptype;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setIsmute(String ismute) {
        this.ismute = ismute;
    }

    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

}
