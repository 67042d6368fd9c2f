/*
 * Builds the parameter set for an ad request from an AdvertiseBean plus a room id and channel id.
 * Empty or null id strings become "", isthird becomes "0", and ext is serialized to JSON text. All
 * fields are public Strings under the SerializedName keys, and toString lists each one for
 * logging.
 */
package com.evmeto.tv.android.bean;

import android.text.TextUtils;

import com.evmeto.tv.android.utils.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvertiseParamBean implements Serializable {

    @SerializedName("cid")
    public String cid;//企业ID

    @SerializedName("proid")
    public String proid;//产品ID

    @SerializedName("oaid")
    public String oaid;//广告ID

    @SerializedName("mid")
    public String mid;//媒体ID

    @SerializedName("gid")
    public String gid;//GID

    @SerializedName("posid")
    public String posid;//广告点位ID

    @SerializedName("rid")
    public String rid;//房间ID

    @SerializedName("isthird")
    public String isthird;//第三方广告标记

    @SerializedName("taid")
    public String taid;

    @SerializedName("tpid")
    public String tpid;

    @SerializedName("tmid")
    public String tmid;

    @SerializedName("chanid")
    public String chanid;//频道编号

    @SerializedName("ext")
    public String ext;//扩展字段


    /**
     * adBean must not be null because each of its fields is read. rid and chanid are copied as
     * given, so they can stay null.
     */
    public AdvertiseParamBean(AdvertiseBean adBean, String rid, String chanid) {

        this.cid = TextUtils.isEmpty(adBean.cid) ? "" : adBean.cid;

        this.proid = TextUtils.isEmpty(adBean.proid) ? "" : adBean.proid;

        this.oaid = TextUtils.isEmpty(adBean.oaid) ? "" : adBean.oaid;

        this.mid = TextUtils.isEmpty(adBean.mid) ? "" : adBean.mid;

        this.gid = TextUtils.isEmpty(adBean.gid) ? "" : adBean.gid;

        this.posid = TextUtils.isEmpty(adBean.posid) ? "" : adBean.posid;

        this.rid = rid;

        // Missing or empty isthird is sent as "0", matching AdvertiseBean's default.
        this.isthird = TextUtils.isEmpty(adBean.isthird) ? "0" : adBean.isthird;

        this.taid = TextUtils.isEmpty(adBean.taid) ? "" : adBean.taid;

        this.tpid = TextUtils.isEmpty(adBean.tpid) ? "" : adBean.tpid;

        this.tmid = TextUtils.isEmpty(adBean.tmid) ? "" : adBean.tmid;

        this.chanid = chanid;

        // The ext object is turned into JSON text, e.g. a map holding a=1 becomes {"a":1}; a null
        // ext becomes "".
        this.ext = adBean.ext == null ? "" : JsonParser.toJson(adBean.ext);

    }

    @Override
    public String toString() {
        return "AdvertiseParamBean{" +
                "cid='" + cid + '\'' +
                ", proid='" + proid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", mid='" + mid + '\'' +
                ", gid='" + gid + '\'' +
                ", posid='" + posid + '\'' +
                ", rid='" + rid + '\'' +
                ", isthird='" + isthird + '\'' +
                ", taid='" + taid + '\'' +
                ", tpid='" + tpid + '\'' +
                ", tmid='" + tmid + '\'' +
                ", chanid='" + chanid + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
