/*
 * Gson model of one ad, with public fields under their JSON keys plus fields that exist only
 * locally (isFromGameCenter, showUrl). setLink is the only setter with logic: it splits a link on
 * the "@dy_url@" marker into link and showUrl. Gson fills fields directly, so a deserialized link
 * keeps any marker until it is passed through setLink. The Position enum attaches a fixed id
 * string to each ad position.
 */
package com.evmeto.tv.android.bean;

import android.text.TextUtils;

import com.evmeto.tv.tvframe.log.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvertiseBean implements Serializable {

    @SerializedName("adid")
    public String adid;

    @SerializedName("posid")
    public String posid;

    @SerializedName("proid")
    public String proid;

    @SerializedName("proname")
    public String proname;

    @SerializedName("link")
    public String link;

    @SerializedName("srcid")
    public String srcid;

    @SerializedName("showtime")
    public String showtime;

    /**
     * Defaults to "0" because the field initializer runs when the key is missing from the JSON.
     */
    @SerializedName("isthird")
    public String isthird = "0";

    @SerializedName("ec")
    public Object ec;

    @SerializedName("is_vertical")
    public String isVertical;

    @SerializedName("ext")
    public Object ext;

    @SerializedName("cid")
    public String cid;

    @SerializedName("oaid")
    public String oaid;

    @SerializedName("mid")
    public String mid;

    @SerializedName("gid")
    public String gid;

    @SerializedName("priority")
    public String priority;

    @SerializedName("taid")
    public String taid;

    @SerializedName("tpid")
    public String tpid;

    @SerializedName("tmid")
    public String tmid;


    public String getSrcid() {
        return srcid;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    /**
     * Has no SerializedName annotation and is set only through setFromGameCenter.
     */
    private boolean isFromGameCenter = false;

    public boolean isFromGameCenter() {
        return isFromGameCenter;
    }

    public String showUrl;

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setFromGameCenter(boolean fromGameCenter) {
        isFromGameCenter = fromGameCenter;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        Logger.i("cici", "AdvertiseBean link: " + link);
        if (!TextUtils.isEmpty(link)) {
            if (link.contains("@dy_url@")) {
                String[] split = link.split("@dy_url@");
                if (split != null && split.length == 1) {
                    this.link = split[0];
                } else if (split != null && split.length > 1) {
                    this.link = split[0];
                    showUrl = split[1];
                }

            } else {
                this.link = link;
            }

        }
    }

    @Override
    public String toString() {
        return "AdvertiseBean{" +
                "adid='" + adid + '\'' +
                ", posid='" + posid + '\'' +
                ", proid='" + proid + '\'' +
                ", proname='" + proname + '\'' +
                ", link='" + link + '\'' +
                ", srcid='" + srcid + '\'' +
                ", showtime='" + showtime + '\'' +
                ", isthird=" + isthird +
                ", ec=" + ec +
                ", isVertical='" + isVertical + '\'' +
                ", ext=" + ext +
                ", cid='" + cid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", mid='" + mid + '\'' +
                ", gid='" + gid + '\'' +
                ", priority='" + priority + '\'' +
                ", taid='" + taid + '\'' +
                ", tpid='" + tpid + '\'' +
                ", tmid='" + tmid + '\'' +
                ", isFromGameCenter=" + isFromGameCenter +
                ", showUrl='" + showUrl + '\'' +
                '}';
    }

    /**
     * Each constant carries a fixed position id string returned by getValue.
     */
    public enum Position {
        Splash("801001");

        private String value;

        Position(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
