package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of a room's stream lines: its name as shown and its cdn code.
 */
public class CdnsWithNameBean implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("cdn")
    private String cdn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
