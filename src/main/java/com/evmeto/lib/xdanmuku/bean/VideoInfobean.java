/*
 * Carries four string fields for a Response of kind Type.UVAI, with getters and setters. The map
 * constructor passes the map to Response, sets the kind, and then gives this object and the map to
 * MessagePack.getVideoInfo. The no-argument constructor only sets the kind and leaves all four
 * fields null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoInfobean extends Response implements Serializable {
    private String vid;
    private String vuc;
    private String vcc;
    private String vdc;

    public VideoInfobean() {
        mType = Type.UVAI;
    }

    /**
     * The kind is set before MessagePack.getVideoInfo runs, since super(map) has to come first.
     */
    public VideoInfobean(HashMap<String, String> map) {
        super(map);
        mType = Type.UVAI;
        MessagePack.getVideoInfo(this, map);
    }

    public String getVcc() {
        return vcc;
    }

    public String getVdc() {
        return vdc;
    }

    public String getVid() {
        return vid;
    }

    public String getVuc() {
        return vuc;
    }

    public void setVcc(String vcc) {
        this.vcc = vcc;
    }

    public void setVdc(String vdc) {
        this.vdc = vdc;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVuc(String vuc) {
        this.vuc = vuc;
    }
}
