/*
 * Gson-mapped ad configuration record whose public fields take the short JSON keys given in
 * SerializedName. Every field except ec is a String; ec is an Object so any JSON shape can land in
 * it. toString prints all ten fields for logging.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdConfigBean implements Serializable {

    @SerializedName("adid")
    public String adid;

    @SerializedName("posid")
    public String posid;

    @SerializedName("proid")
    public String proid;

    @SerializedName("proname")
    public String proname;

    @SerializedName("adtype")
    public String adtype;

    @SerializedName("level")
    public String level;

    @SerializedName("showtime")
    public String showtime;

    /**
     * Declared as Object, so Gson fills it with maps, lists, numbers or strings, whichever the
     * JSON holds.
     */
    @SerializedName("ec")
    public Object ec;

    @SerializedName("isthird")
    public String isthird;

    @SerializedName("issdk")
    public String issdk;

    @Override
    public String toString() {
        return "AdConfigBean{" +
                "adid='" + adid + '\'' +
                ", posid='" + posid + '\'' +
                ", proid='" + proid + '\'' +
                ", proname='" + proname + '\'' +
                ", adtype='" + adtype + '\'' +
                ", level='" + level + '\'' +
                ", showtime='" + showtime + '\'' +
                ", ec='" + ec + '\'' +
                ", isthird='" + isthird + '\'' +
                ", issdk='" + issdk + '\'' +
                '}';
    }
}
