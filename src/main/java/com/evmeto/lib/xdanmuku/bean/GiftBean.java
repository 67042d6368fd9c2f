/*
 * Holds time, lev and ia for a message tagged Type.RESOG by both constructors. The map constructor
 * passes the map to Response, sets the tag, then hands this bean and the map to
 * MessagePack.getGiftBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftBean extends Response implements Serializable {

    /**
     * time starts as an empty string, while lev and ia have no initializer and stay null until
     * set, so toString shows them as null.
     */
    private String time = "";
    /** 等级*/
    private String lev;
    /** 礼物名称*/
    private String ia;

    public GiftBean() {
        mType = Type.RESOG;
    }

    public GiftBean(HashMap<String, String> response) {
        super(response);
        mType = Type.RESOG;
        MessagePack.getGiftBean(this, response);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    @Override
    public String toString() {
        return "GiftBean{" +
                "time='" + time + '\'' +
                "lev='" + lev + '\'' +
                "ia='" + ia + '\'' +
                '}';
    }
}
