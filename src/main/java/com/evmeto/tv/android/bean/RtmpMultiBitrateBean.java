package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The stream names of a room's lower bit rates, each appended to the room's rtmp url.
 */
public class RtmpMultiBitrateBean implements Serializable {

    @SerializedName("middle")
    private String middle;
    @SerializedName("middle2")
    private String middle2;

    public String getMiddle() {
        return middle;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public String getMiddle2() {
        return middle2;
    }

    public void setMiddle2(String middle2) {
        this.middle2 = middle2;
    }
}
