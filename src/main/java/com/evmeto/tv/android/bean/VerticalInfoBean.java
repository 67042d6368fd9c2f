/*
 * Maps the JSON keys small_src, big_src, is_vertical and default_src onto plain fields through
 * Gson, with getters, setters and a readable toString. The bean carries no logic, so choosing
 * between the small, big and default sources is left to its callers.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 功能描述：垂直直播等相关信息
 * </p>
 */
public class VerticalInfoBean {
    @SerializedName(value = "small_src")
    private String smallSrc;
    @SerializedName(value = "big_src")
    private String bigSrc;
    /**
     * Kept as an int. Gson leaves it at 0 when the key is absent, and toString prints it inside
     * quotes even though it is a number.
     */
    @SerializedName(value = "is_vertical")
    private int isVertical;
    @SerializedName(value = "default_src")
    private String defalutSrc;//兜底

    public String getSmallSrc() {
        return smallSrc;
    }

    public void setSmallSrc(String smallSrc) {
        this.smallSrc = smallSrc;
    }

    public String getBigSrc() {
        return bigSrc;
    }

    public void setBigSrc(String bigSrc) {
        this.bigSrc = bigSrc;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public String getDefalutSrc() {
        return defalutSrc;
    }

    public void setDefalutSrc(String defalutSrc) {
        this.defalutSrc = defalutSrc;
    }

    @Override
    public String toString() {
        return "VerticalInfo{" +
                "smallSrc='" + smallSrc + '\'' +
                ", bigSrc='" + bigSrc + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", defalutSrc='" + defalutSrc + '\'' +
                '}';
    }
}
