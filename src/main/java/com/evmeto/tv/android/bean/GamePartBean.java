/*
 * Holds one category tag entry decoded by Gson from JSON keys such as tag_id, cate_id and is_del,
 * with all seven values kept as strings. Fields start as empty strings rather than null. When Gson
 * builds the object through its implicit no-argument constructor, a key absent from the response
 * leaves "" behind. The class is Serializable, so an instance can go through Java serialization
 * whole.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GamePartBean implements Serializable {

    @SerializedName("tag_id")
    private String tag_id = "";
    @SerializedName("cate_id")
    private String cate_id = "";
    @SerializedName("cate_name")
    private String cate_name = "";
    @SerializedName("short_name")
    private String short_name = "";
    @SerializedName("orderdisplay")
    private String orderdisplay = "";
    /**
     * is_relate and is_del stay raw strings; no method here turns them into booleans, so any flag
     * meaning has to be worked out by the caller.
     */
    @SerializedName("is_relate")
    private String is_relate = "";
    @SerializedName("is_del")
    private String is_del = "";

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setOrderdisplay(String orderdisplay) {
        this.orderdisplay = orderdisplay;
    }

    public void setIs_relate(String is_relate) {
        this.is_relate = is_relate;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getOrderdisplay() {
        return orderdisplay;
    }

    public String getIs_relate() {
        return is_relate;
    }

    public String getIs_del() {
        return is_del;
    }


    @Override
    public String toString() {
        // Quotes each value, so an empty field shows as '' and can be told apart from a null one
        // stored through a setter, which shows as 'null'.
        return "GamePartBean{" +
                "tag_id='" + tag_id + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", cate_name='" + cate_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", orderdisplay='" + orderdisplay + '\'' +
                ", is_relate='" + is_relate + '\'' +
                ", is_del='" + is_del + '\'' +
                '}';
    }
}
