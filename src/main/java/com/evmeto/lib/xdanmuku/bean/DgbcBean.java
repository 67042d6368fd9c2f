/*
 * Response subclass tagged DGBC holding three string fields, ddct, llev and pu, each starting as
 * an empty string; isShowWindow reads pu as a flag.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DgbcBean extends Response implements Serializable {
    private String ddct = "";
    private String llev = "";
    private String pu = "";

    public DgbcBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Response.Type.DGBC;
        MessagePack.getDgbcBean(this, maps);
    }

    /**
     * True only when pu is exactly "1"; TextUtils.equals also accepts null, so a null pu, "" or
     * "0" all give false.
     */
    public boolean isShowWindow() {
        return TextUtils.equals(this.pu, "1");
    }

    public String getLlev() {
        return this.llev;
    }

    public void setLlev(String llev) {
        this.llev = llev;
    }

    public String getDdct() {
        return this.ddct;
    }

    public void setDdct(String ddct) {
        this.ddct = ddct;
    }

    public String getPu() {
        return this.pu;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String toString() {
        return "DgbcBean{ddct='" + this.ddct + '\'' + ", llev='" + this.llev + '\'' + ", pu='" + this.pu + '\'' + '}';
    }

    /**
     * Keeps the same DGBC tag as the map constructor, so hand-built beans are typed alike.
     */
    public DgbcBean() {
        this.mType = Response.Type.DGBC;
    }
}
