/*
 * Models a column-list response as an int error code plus a list of DataEntity entries, each
 * describing one category with its name, display order and push settings. Gson fills error and
 * data from the top-level JSON keys, then builds one DataEntity per element of the data array.
 * getError and getData return whatever Gson read, and nothing here checks the code or the list.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeColumnBean implements Serializable {

    @SerializedName("error")
    private int error;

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

    @Override
    public String toString() {
        return "HomeColumnBean{" +
                "data=" + data +
                ", error=" + error +
                '}';
    }

    /**
     * Static nested, so Gson can create each entry without an enclosing HomeColumnBean instance.
     */
    public static class DataEntity {
        @SerializedName("cate_id")
        private String cateId;
        @SerializedName("cate_name")
        private String cateName;
        @SerializedName("is_del")
        private String isDel;
        @SerializedName("is_relate")
        private String isRelate;
        /**
         * Kept as a string, so sorting by it as text would put "10" before "9"; it has to be
         * parsed to a number for numeric order.
         */
        @SerializedName("orderdisplay")
        private String orderdisplay;
        /**
         * push_ios, push_show and push_vertical_screen arrive as raw strings; no method here
         * converts them to flags, so the caller has to compare their values.
         */
        @SerializedName("push_ios")
        private String pushIos;
        @SerializedName("push_show")
        private String pushShow;
        @SerializedName("push_vertical_screen")
        private String pushVerticalScreen;
        @SerializedName("short_name")
        private String shortName;

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsRelate() {
            return isRelate;
        }

        public void setIsRelate(String isRelate) {
            this.isRelate = isRelate;
        }

        public String getOrderdisplay() {
            return orderdisplay;
        }

        public void setOrderdisplay(String orderdisplay) {
            this.orderdisplay = orderdisplay;
        }

        public String getPushIos() {
            return pushIos;
        }

        public void setPushIos(String pushIos) {
            this.pushIos = pushIos;
        }

        public String getPushShow() {
            return pushShow;
        }

        public void setPushShow(String pushShow) {
            this.pushShow = pushShow;
        }

        public String getPushVerticalScreen() {
            return pushVerticalScreen;
        }

        public void setPushVerticalScreen(String pushVerticalScreen) {
            this.pushVerticalScreen = pushVerticalScreen;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "cateId='" + cateId + '\'' +
                    ", cateName='" + cateName + '\'' +
                    ", isDel='" + isDel + '\'' +
                    ", isRelate='" + isRelate + '\'' +
                    ", orderdisplay='" + orderdisplay + '\'' +
                    ", pushIos='" + pushIos + '\'' +
                    ", pushShow='" + pushShow + '\'' +
                    ", pushVerticalScreen='" + pushVerticalScreen + '\'' +
                    ", shortName='" + shortName + '\'' +
                    '}';
        }
    }
}
