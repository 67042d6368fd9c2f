/*
 * Represents a Response of kind Response.Type.VMUTE with three string fields. The map constructor
 * forwards the map to Response, sets the kind, and then hands this object and the map to
 * MessagePack.getVideoMuteBean. The no-argument constructor sets only the kind, leaving type, mt
 * and mtd null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoMuteBean extends Response implements Serializable {
    private String type;
    private String mt;
    private String mtd;

    public VideoMuteBean() {
        mType = Response.Type.VMUTE;
    }

    public VideoMuteBean(HashMap<String, String> map) {
        super(map);
        mType = Response.Type.VMUTE;
        MessagePack.getVideoMuteBean(this, map);
    }

    public String getMt() {
        return mt;
    }

    public String getMtd() {
        return mtd;
    }

    public String getType() {
        return type;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }

    public void setType(String type) {
        this.type = type;
    }
}
