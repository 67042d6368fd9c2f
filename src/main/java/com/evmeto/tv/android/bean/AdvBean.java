/*
 * Gson model of an ad response: an error code plus a list of DataEntity entries, one per ad, each
 * holding ids, link, source id, showtime, type, level and ec. The fields are private and exposed
 * through getters and setters. Gson writes the fields directly, so deserialization bypasses the
 * setters.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdvBean implements Serializable {

    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("error")
    private int error;

    /**
     * Null when the JSON has no "data" key.
     */
    @SerializedName("data")
    private List<DataEntity> data;


    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Static nested class, so Gson can create entries without an outer AdvBean instance.
     */
    public static class DataEntity {

        @SerializedName("adid")
        private String adid;

        @SerializedName("posid")
        private String posid;

        @SerializedName("proid")
        private String proid;

        @SerializedName("proname")
        private String proname;

        /**
         * Stored as received; no marker splitting happens here, unlike AdvertiseBean.setLink.
         */
        @SerializedName("link")
        private String link;

        @SerializedName("srcid")
        private String srcid;

        @SerializedName("showtime")
        private String showtime;

        @SerializedName("adtype")
        private String adtype;

        @SerializedName("level")
        private String level;

        /**
         * Object-typed, so it holds whatever JSON structure the server sends.
         */
        @SerializedName("ec")
        private Object ec;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getProname() {
            return proname;
        }

        public void setProname(String proname) {
            this.proname = proname;
        }

        public String getShowtime() {
            return showtime;
        }

        public void setShowtime(String showtime) {
            this.showtime = showtime;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getProid() {
            return proid;
        }

        public void setProid(String proid) {
            this.proid = proid;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public String getPosid() {
            return posid;
        }

        public void setPosid(String posid) {
            this.posid = posid;
        }

        public Object getEc() {
            return ec;
        }

        public void setEc(Object ec) {
            this.ec = ec;
        }

        public String getSrcid() {
            return srcid;
        }

        public void setSrcid(String srcid) {
            this.srcid = srcid;
        }
    }
}
