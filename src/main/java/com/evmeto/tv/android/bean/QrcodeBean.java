package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A login QR code: the page url and the code the phone app scans (the two make the QR text), and
 * how many seconds it stays valid.
 */
public class QrcodeBean implements Serializable {

    @SerializedName("url")
    private String url;
    @SerializedName("code")
    private String code;
    @SerializedName("expire")
    private int expire;

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public int getExpire() {
        return expire;
    }
}
