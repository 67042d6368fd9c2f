/*
 * Bean carrying two strings, tid and edst, and tagged Type.ITTS by both constructors. The map
 * constructor lets Response's constructor run first, then hands itself and the map to
 * MessagePack.getIntimateTaskStatusBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class IntimateTaskStatusBean extends Response implements Serializable {
    private String tid;
    private String edst;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEdst() {
        return edst;
    }

    public void setEdst(String edst) {
        this.edst = edst;
    }

    @Override
    public String toString() {
        // For tid "7" and edst "x" this prints IntimateTaskStatusBean{', tid=' 7', edst=' x'}.
        return "IntimateTaskStatusBean{" +
                "', tid=' " + tid +
                "', edst=' " + edst + "\'" +
                '}';
    }

    @Override
    public int hashCode() {
        // The hash depends only on tid, and a null tid hashes to 0.
        return tid == null ? 0 : tid.hashCode();
    }

    public IntimateTaskStatusBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ITTS;
        MessagePack.getIntimateTaskStatusBean(this, map);
    }

    public IntimateTaskStatusBean() {
        mType = Type.ITTS;
    }
}
