/*
 * Carries one user's own ranking result for the previous day: rank rk, value mval and two gaps,
 * gap and egap. The map constructor tags it as NOVRK and copies the four keys in parseInfo. There
 * is no no-arg constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 排位赛 - 昨日排名信息（自己）
 *
 */

public class NovrkBean extends Response implements Serializable {

    /**
     * These fields have no initializers, unlike those in NovdayBean, so they are null until parsed
     * or set.
     */
    private String rk;
    private String mval;
    private String gap;
    private String egap;


    public NovrkBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NOVRK;
        parseInfo(msg);
    }

    /**
     * A null map leaves all four fields null. A missing key also stores null, because msg.get
     * returns null for an absent key.
     */
    private void parseInfo(HashMap<String, String> msg) {
        if (msg == null) {
            return;
        }
        setRk(msg.get("rk"));
        setMval(msg.get("mval"));
        setGap(msg.get("gap"));
        setEgap(msg.get("egap"));
    }

    public String getEgap() {
        return egap;
    }

    public String getGap() {
        return gap;
    }

    public String getMval() {
        return mval;
    }

    public String getRk() {
        return rk;
    }

    public void setEgap(String egap) {
        this.egap = egap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public void setMval(String mval) {
        this.mval = mval;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    @Override
    public String toString() {
        return "NovrkBean{" +
                "rk='" + rk + '\'' +
                ",mval='" + mval + '\'' +
                ", gap='" + gap + '\'' +
                ", egap='" + egap + '\'' +
                '}';
    }
}
