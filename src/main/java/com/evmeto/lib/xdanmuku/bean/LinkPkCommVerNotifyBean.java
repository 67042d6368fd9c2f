/*
 * Bean with three strings, hd, msg and ver, tagged Type.NU by both constructors. The map
 * constructor passes itself and the map to MessagePack.getLinkPkCommVerNotify after Response's
 * constructor has run.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkCommVerNotifyBean extends Response implements Serializable {

    private String hd;
    private String msg;
    private String ver;

    public LinkPkCommVerNotifyBean(HashMap<String, String> map) {
        super(map);
        // NU is the tag chosen here, unlike the APK-prefixed tags of the other link PK beans.
        mType = Type.NU;
        MessagePack.getLinkPkCommVerNotify(this, map);
    }

    public String getHd() {
        return hd;
    }

    public String getMsg() {
        return msg;
    }

    public String getVer() {
        return ver;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, for example msg='null'.
        return "LinkPkCommVerNotifyBean{" +
                "hd='" + hd + '\'' +
                ", msg='" + msg + '\'' +
                ", ver='" + ver + '\'' +
                '}';
    }

    public LinkPkCommVerNotifyBean() {
        mType = Type.NU;
    }
}
