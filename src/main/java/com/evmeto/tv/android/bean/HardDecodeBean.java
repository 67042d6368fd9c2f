/*
 * Turns two string flags from JSON, is_in and h265, into booleans, with each getter treating only
 * the exact string "1" as true.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HardDecodeBean implements Serializable {

    @SerializedName("is_in")
    private String inWhiteList;

    public boolean isInWhiteList() {
        // Null, "0", "true" or " 1" all give false, so a missing is_in key reads as not in the
        // list.
        return "1".equals(inWhiteList);
    }

    public void setInWhiteList(String inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    @SerializedName("h265")
    private String h265Support;

    public boolean isH265Support() {
        return "1".equals(h265Support);
    }

    public void setH265Support(String h265Support) {
        this.h265Support = h265Support;
    }



    @Override
    public String toString() {
        return "HardDecodeBean{" +
                "inWhiteList='" + inWhiteList + '\'' +
                ", h265Support='" + h265Support + '\'' +
                '}';
    }
}
