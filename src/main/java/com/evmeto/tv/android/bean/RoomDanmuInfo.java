/*
 * Holds the dylist array of DanmuServerInfo entries and the dytime value from a JSON object, both
 * exposed through plain getters and setters.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import com.evmeto.xl.douyutv.bean.DanmuServerInfo;

import java.io.Serializable;
import java.util.List;

public class RoomDanmuInfo implements Serializable {
    @SerializedName("dylist")
    private List<DanmuServerInfo> danmuServerInfos;

    public List<DanmuServerInfo> getDanmuServerInfos() {
        return danmuServerInfos;
    }

    public void setDanmuServerInfos(List<DanmuServerInfo> danmuServerInfos) {
        this.danmuServerInfos = danmuServerInfos;
    }

    @SerializedName("dytime")
    private String requestInterval;

    public String getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(String requestInterval) {
        this.requestInterval = requestInterval;
    }
}
