/*
 * Holds three string fields, drid, onick and unick, read straight from a message map by key and
 * tagged Type.HLB.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class HlbBroadcastBean extends Response implements Serializable {

    private String drid;
    private String onick;
    private String unick;

    /**
     * Sets only the tag; the three fields stay null.
     */
    public HlbBroadcastBean() {
        mType = Type.HLB;
    }

    public HlbBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.HLB;

        parseInfo(data);
    }
    /**
     * 解析其他信息
     *
     * @param data
     */
    private void parseInfo(HashMap<String, String> data) {
        // With a null map the fields stay null, and with a non-null map each absent key also
        // yields null, so both paths leave the same value for a missing entry.
        if (data == null) {
            return;
        }

        setDrid(data.get("drid"));
        setOnick(data.get("onick"));
        setUnick(data.get("unick"));

    }
    public String getDrid() {
        return drid;
    }

    public String getOnick() {
        return onick;
    }

    public String getUnick() {
        return unick;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setOnick(String onick) {
        this.onick = onick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

}
