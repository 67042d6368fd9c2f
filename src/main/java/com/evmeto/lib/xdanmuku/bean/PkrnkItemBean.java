/*
 * Holds two values taken from the map's "mval" and "oval" entries. Each setter parses its input as
 * an int and stores the quotient by 100 as text, so the conversion happens on every set, not only
 * while parsing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class PkrnkItemBean extends Response implements Serializable {
    //原值整除 100，解析失败时为空
    private String mval = "";
    //原值整除 100，解析失败时为空
    private String oval = "";

    public PkrnkItemBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.PKRNKITEM;
        parseInfo(kv);
    }

    private void parseInfo(HashMap<String, String> kv) {
        if (kv == null) {
            return;
        }
        setMval(kv.get("mval"));
        setOval(kv.get("oval"));
    }


    public String getMval() {
        return mval;
    }


    public String getOval() {
        return oval;
    }


    /**
     * Example: "  1234 " trims to "1234", parses to 1234 and becomes "12". "-250" becomes "-2",
     * because int division truncates toward zero. Null input fails at trim, and non-numeric or
     * out-of-range text fails at parseInt; both reach the catch. Calling setMval(getMval())
     * divides by 100 a second time.
     */
    public void setMval(String mval) {
        try {
            this.mval = String.valueOf(Integer.parseInt(mval.trim()) / 100);
        } catch (Exception e) {
            this.mval = "";
        }
    }

    /**
     * Same conversion as setMval. "99" becomes "0", not "", because only a parse failure yields
     * the empty string.
     */
    public void setOval(String oval) {
        try {
            this.oval = String.valueOf(Integer.parseInt(oval.trim()) / 100);
        } catch (Exception e) {
            this.oval = "";
        }
    }

    @Override
    public String toString() {
        return "PkrnkItemBean{" +
                "mval='" + mval + '\'' +
                "oval='" + oval + '\'' +
                '}';
    }
}
