/*
 * Carries one screenshot-share message typed Type.SSSRRES with five string fields. The map
 * constructor passes the map to Response, sets the type and hands this bean and the map to
 * MessagePack.getScreenShotShareBean. The no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 截屏请求
 */
public class ScreenShotShareBean extends Response implements Serializable{


    /**
     * All fields start null. The class has no toString of its own, so its text form comes from the
     * base class or Object.
     */
    private String rid;
    private String tuid;
    private String ftype;
    private String share;
    private String userLevel;

    public ScreenShotShareBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SSSRRES;
        MessagePack.getScreenShotShareBean(this, map);

    }

    public String getFtype() {
        return ftype;
    }

    public String getRid() {
        return rid;
    }

    public String getShare() {
        return share;
    }

    public String getTuid() {
        return tuid;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public ScreenShotShareBean() {
        mType = Type.SSSRRES;
    }
}
