/*
 * Serializable holder for a time value and three strings. The constructor sets all four together,
 * and each can later be replaced through its setter. No value is checked, so nulls pass through
 * unchanged.
 */
package com.evmeto.tv.android.bean;

import java.io.Serializable;

public class RtmpEncryptBean implements Serializable {
    private long time;
    private String cptl;
    private String csign;
    private String allData;

    /**
     * This is the only constructor, so every instance starts with all four values supplied.
     */
    public RtmpEncryptBean(long time, String cptl, String csign, String allData) {
        this.time = time;
        this.cptl = cptl;
        this.csign = csign;
        this.allData = allData;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCptl() {
        return cptl;
    }

    public void setCptl(String cptl) {
        this.cptl = cptl;
    }

    public String getCsign() {
        return csign;
    }

    public void setCsign(String csign) {
        this.csign = csign;
    }

    public String getAllData() {
        return allData;
    }

    public void setAllData(String allData) {
        this.allData = allData;
    }

}
