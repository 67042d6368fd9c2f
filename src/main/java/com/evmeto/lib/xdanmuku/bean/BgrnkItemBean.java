/*
 * One row of a ranking list, holding a room id and a value as strings. BgrnkBean creates these by
 * decoding "type@=BGRNKITEM/..." strings.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 大乱斗排行榜中的一项
 */

public class BgrnkItemBean extends Response implements Serializable {
    private String rrid = "";//_房间号
    private String val = "";//_指标数值

    public BgrnkItemBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.BGRNKITEM;
        parseInfo(objHashMap);
    }

    /**
     * Copies rrid and val raw, so a missing key replaces the "" default with null. A null map
     * leaves both fields as "".
     */
    private void parseInfo(HashMap<String, String> data) {
        if (data == null) {
            return;
        }
        setRrid(data.get("rrid"));
        setVal(data.get("val"));
    }

    public String getRrid() {
        return rrid;
    }

    public String getVal() {
        return val;
    }

    public void setRrid(String rrid) {
        this.rrid = rrid;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return "BgrnkItemBean{" +
                "rrid='" + rrid + '\'' +
                ", val='" + val + '\'' +
                '}';
    }
}
