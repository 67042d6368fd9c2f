/*
 * Holds the cooldown and length limits from an INITCL response as strings: setCdtime and setFcd
 * turn a millisecond value into whole seconds rounded up, while setCdTimeSec stores an already
 * converted value unchanged. parseIntByCeil does the integer parsing for both conversions and
 * falls back to a default on bad input.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DanmuSendResponseBean extends Response implements Serializable {
    private String cd = "";
    private String fcd = "";
    private String maxl = "";

    public DanmuSendResponseBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.INITCL;
        MessagePack.getDanmuSendResponseBean(this, maps);
    }

    public String getCdtime() {
        return this.cd;
    }

    public String getMaxlength() {
        return this.maxl;
    }

    public void setMaxlength(String maxlength) {
        this.maxl = maxlength;
    }

    public void setCdTimeSec(String cdTime) {
        this.cd = cdTime;
    }

    // milliseconds to whole seconds, rounded up
    public void setCdtime(String cdtime) {
        int cdInt = parseIntByCeil(cdtime, 0);
        // Traces: "1500" gives 1500, remainder 500, so 1 + 1 = 2; "2000" gives exactly 2; empty
        // input gives 0; "-1500" gives -1 + 1 = 0.
        this.cd = String.valueOf(cdInt % 1000 == 0 ? cdInt / 1000 : (cdInt / 1000) + 1);
    }

    public String getFcd() {
        return this.fcd;
    }

    // milliseconds to whole seconds, rounded up
    public void setFcd(String fcd) {
        int fcdInt = parseIntByCeil(fcd, 0);
        this.fcd = String.valueOf(fcdInt % 1000 == 0 ? fcdInt / 1000 : (fcdInt / 1000) + 1);
    }

    /**
     * Parses as a double and rounds up before truncating, so "1.2" becomes 2; empty or null input
     * and any parse exception return defValue.
     */
    static int parseIntByCeil(String str, int defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        try {
            return Double.valueOf(Math.ceil(Double.parseDouble(str))).intValue();
        } catch (Exception e) {
            return defValue;
        }
    }

    public String toString() {
        return "DanmuSendResponseBean{cdtime='" + this.cd + '\'' + ", maxlength='" + this.maxl + '\'' + '}';
    }

    public DanmuSendResponseBean() {
        this.mType = Type.INITCL;
    }
}
