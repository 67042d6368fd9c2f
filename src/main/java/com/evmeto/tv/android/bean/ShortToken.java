/*
 * Holds the short token part of a token response as six Gson-mapped string fields, each public and
 * also reachable through a getter and setter. Being Serializable, it can travel through Java
 * serialization inside SsoTokenBean.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShortToken implements Serializable {
    /**
     * Fields are public as well as behind accessors; both routes store the value unchanged, so the
     * setters add no checks.
     */
    @SerializedName("uid")
    public String uid;
    @SerializedName("short_token")
    public String shortToken;
    @SerializedName("biz_type")
    public String bizType;
    @SerializedName("long_token_id")
    public String longTokenId;
    @SerializedName("client_type")
    public String clientType;
    /**
     * A String even if the JSON sends a number; Gson turns 7200 into "7200", so callers must parse
     * it before any arithmetic.
     */
    @SerializedName("expire_in")
    public String expireIn;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShortToken() {
        return shortToken;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getLongTokenId() {
        return longTokenId;
    }

    public void setLongTokenId(String longTokenId) {
        this.longTokenId = longTokenId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }

    @Override
    public String toString() {
        // Prints every field in single quotes, the token itself included; a null prints as 'null'.
        return "ShortToken{" +
                "uid='" + uid + '\'' +
                ", shortToken='" + shortToken + '\'' +
                ", bizType='" + bizType + '\'' +
                ", longTokenId='" + longTokenId + '\'' +
                ", clientType='" + clientType + '\'' +
                ", expireIn='" + expireIn + '\'' +
                '}';
    }
}
